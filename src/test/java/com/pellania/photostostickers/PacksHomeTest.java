/*
 * Robolectric tests of the Home screen's pack list: creating a pack through the new-pack dialog,
 * rejecting empty fields, renaming and deleting through a row menu, opening a pack, and backing up
 * to or restoring from a zip. Packs are seeded as contents.json plus folders, and results are read
 * back through Contents.load, the files on disk and the project DAO. db() keeps the test's Room
 * handle in AppDb's static instance and insertProject clears it again with closeDb, so no test
 * connection is held while the app runs; tests that check rows afterwards call closeDb and db()
 * for a fresh handle. The backup and restore flows are completed by answering the document-picker
 * request through ShadowActivity.receiveResult with a file Uri in the cache folder.
 */
package com.pellania.photostostickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.pellania.photostostickers.db.AppDb;
import com.pellania.photostostickers.fragments.MainFragment;
import com.pellania.photostostickers.fragments.PackDetailsFragment;
import com.pellania.photostostickers.sticker.Contents;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.editor.ImageButtonHolder;
import data.StickerProject;
import ui.ToolbarAdapter;

/** Jobs 2-7: create, rename, delete, open, back up and restore packs from Home. */
public class PacksHomeTest extends AppTest {
    @Before
    public void freshDatabase() {
        closeDb(); // AppDb.instance is a static slot; each test has new files
    }

    /**
     * Closes and clears the shared instance; safe to call when no instance is open.
     */
    static void closeDb() {
        if (AppDb.instance != null) AppDb.instance.close();
        AppDb.instance = null;
    }

    /**
     * Skips the tutorial and launches, so the activity opens on Home.
     */
    static MainActivity home() {
        skipTutorial();
        return launch();
    }

    static RecyclerView packList(MainActivity activity) {
        return activity.findViewById(2131362604);
    }

    /**
     * Both counts must match: the adapter can hold rows before they are laid out as children, and
     * children can lag a changed adapter.
     */
    static void waitForRows(MainActivity activity, int rows) {
        waitFor(() -> packList(activity).getChildCount() == rows
                && packList(activity).getAdapter().getItemCount() == rows);
    }

    /** Taps the home toolbar action with the given id, as the toolbar row shows it. */
    static void clickToolbar(MainActivity activity, int id) {
        // The action is looked up by id in the adapter's items and clicked through the view holder
        // at the same index; the holder is null if that position is not laid out.
        RecyclerView bar = activity.findViewById(2131362632);
        ToolbarAdapter adapter = (ToolbarAdapter) bar.getAdapter();
        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (adapter.getItems().get(i).id == id) {
                ((ImageButtonHolder) bar.findViewHolderForAdapterPosition(i)).imageButton.performClick();
                idle();
                return;
            }
        }
        // Reached only when no toolbar item carries the id.
        fail("no toolbar action " + id);
    }

    /** Opens the row menu of the first pack and picks the item, through the fragment's own listener. */
    static void rowMenu(MainActivity activity, int itemId) {
        // Tapping the menu button opens the real popup; the item is then taken from a detached
        // PopupMenu inflated from the same menu resource and handed straight to
        // MainFragment.onMenuItemClick.
        packList(activity).getChildAt(0).findViewById(R.id.menuButton).performClick();
        idle();
        Menu menu = new PopupMenu(activity, null).getMenu();
        // findItem returns null when the id is not in this menu resource, so only its ids can be
        // picked this way.
        activity.getMenuInflater().inflate(R.menu.sticker_inside_pack, menu);
        ((MainFragment) activity.currentFragment).onMenuItemClick(menu.findItem(itemId));
        idle();
    }

    static Contents contents() {
        return Contents.load(RuntimeEnvironment.getApplication());
    }

    static AppDb db() {
        // Builds the handle lazily on the "appDb" file and stores it in the static slot, so later
        // calls reuse it until closeDb.
        if (AppDb.instance == null) {
            AppDb.instance = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDb.class, "appDb")
                    .allowMainThreadQueries().build();
        }
        return AppDb.instance;
    }

    static void insertProject(int packId) {
        StickerProject project = new StickerProject();
        project.packId = packId;
        // A row keyed only by pack id and a title is enough for the per-pack project queries.
        project.title = "t";
        db().projectDao().insertProject(project);
        // Closing after each insert leaves the static slot empty before the app starts.
        closeDb();
    }

    @Test
    public void createsAPackFromTheFab() throws Exception {
        MainActivity activity = home();
        activity.findViewById(2131362167).performClick();
        idle();
        // Two fields are filled, then the dialog's confirm view is clicked.
        View dialog = dialog(activity, "NewPackDialog").requireView();
        ((EditText) dialog.findViewById(2131362565)).setText("Dogs");
        ((EditText) dialog.findViewById(2131362563)).setText("Bob");
        dialog.findViewById(2131362540).performClick();
        waitForRows(activity, 1);
        List<String> shown = texts(packList(activity));
        assertTrue(shown.toString(), shown.contains("Dogs") && shown.contains("Bob"));
        // The identifier is chosen by the app, so the test takes it from the first stored pack
        // instead of assuming one.
        String id = contents().getSticker_packs().get(0).getIdentifier();
        assertEquals("Dogs", contents().getPack(id).getName());
        assertEquals("Bob", contents().getPack(id).getPublisher());
        // A folder named after the new identifier must exist in the packs folder.
        assertTrue(new File(packsDir(), id).isDirectory());
        // This view, which the delete test expects visible once the list is empty, is hidden as
        // soon as one pack exists.
        assertEquals(View.GONE, activity.findViewById(2131362590).getVisibility());
    }

    @Test
    public void anEmptyNameOrAuthorIsRefused() throws Exception {
        MainActivity activity = home();
        activity.findViewById(2131362167).performClick();
        idle();
        View dialog = dialog(activity, "NewPackDialog").requireView();
        EditText name = dialog.findViewById(2131362565);
        EditText author = dialog.findViewById(2131362563);
        // With both fields empty the confirm click puts an error on the name field.
        dialog.findViewById(2131362540).performClick();
        idle();
        assertNotNull(name.getError());
        name.setText("Dogs");
        // With only the name filled, the error moves to the author field and the dialog stays
        // added.
        dialog.findViewById(2131362540).performClick();
        idle();
        assertNotNull(author.getError());
        assertTrue(dialog(activity, "NewPackDialog").isAdded());
        // File::isDirectory counts only folders, so a contents.json file would not count but any
        // new pack folder would.
        assertEquals(0, packsDir().listFiles(File::isDirectory).length);
    }

    @Test
    public void renamesAPackFromItsRowMenu() throws Exception {
        // writeOnePack seeds pack "7" named "Cats" with the given stickers array, here empty.
        writeOnePack("[]");
        MainActivity activity = home();
        waitForRows(activity, 1);
        rowMenu(activity, 2131361906);
        DialogFragment rename = dialog(activity, "PackName");
        EditText input = rename.requireView().findViewById(2131362147);
        // The rename dialog opens prefilled with the current name.
        assertEquals("Cats", input.getText().toString());
        input.setText("Lions");
        rename.requireView().findViewById(2131362540).performClick();
        waitFor(() -> texts(packList(activity)).contains("Lions"));
        assertEquals("Lions", contents().getPack("7").getName());
    }

    @Test
    public void deletesAPackWithItsFolderAndProjects() throws Exception {
        writeOnePack("[]");
        // Projects for pack 7 and for pack 8; only pack 7 exists, so the pack 8 row must survive
        // the delete.
        insertProject(7);
        insertProject(8);
        MainActivity activity = home();
        waitForRows(activity, 1);
        rowMenu(activity, 2131361871);
        yes(activity);
        waitFor(() -> activity.findViewById(2131362590).getVisibility() == View.VISIBLE);
        assertEquals(0, packList(activity).getAdapter().getItemCount());
        assertFalse(new File(packsDir(), "7").exists());
        // Passes whether contents.json is removed entirely or only loses pack 7.
        assertTrue(!new File(packsDir(), "contents.json").exists() || contents().getPack("7") == null);
        // A fresh handle is opened to read what the app committed.
        closeDb();
        assertTrue(db().projectDao().projectsForPack(7).isEmpty());
        assertEquals(1, db().projectDao().projectsForPack(8).size());
    }

    @Test
    public void opensAPackOnTap() throws Exception {
        // This JSON has no store links and a tray named tray.png, with a single sticker 1.webp.
        writeContents("{\"sticker_packs\":[{\"identifier\":\"7\",\"name\":\"Cats\",\"publisher\":\"Ann\","
                + "\"tray_image_file\":\"tray.png\",\"stickers\":[{\"image_file\":\"1.webp\",\"emojis\":[\"x\"]}]}]}");
        File pack = new File(packsDir(), "7");
        pack.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pack, "tray.png"))) {
            Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // 3000 zero bytes as the sticker file; only its size matters here.
        Files.write(new File(pack, "1.webp").toPath(), new byte[3000]);
        MainActivity activity = home();
        waitForRows(activity, 1);
        packList(activity).getChildAt(0).findViewById(R.id.cardView).performClick();
        waitFor(() -> activity.currentFragment instanceof PackDetailsFragment);
        assertEquals("Cats", ((TextView) activity.findViewById(R.id.titleView)).getText().toString());
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.subtitleView)).getText().toString());
        // The size view must equal exactly 3000 bytes although tray.png is also in the folder, so
        // the shown size counts the sticker files only.
        assertEquals(Formatter.formatShortFileSize(activity, 3000),
                ((TextView) activity.findViewById(R.id.sizeView)).getText().toString());
        waitFor(() -> ((ImageView) activity.findViewById(R.id.imageView)).getDrawable() != null);
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // 30 cells with only one sticker, so the grid shows empty slots as well as filled ones.
        assertEquals(30, grid.getAdapter().getItemCount());
    }

    @Test
    public void backsUpPacksAndDatabaseToAZip() throws Exception {
        writeOnePack("[]");
        insertProject(7);
        MainActivity activity = home();
        waitForRows(activity, 1);
        clickToolbar(activity, 2131361847);
        // The positive button of the backup dialog starts the backup and asks for a document to
        // create.
        dialog(activity, "BackupDialog").requireView().findViewById(R.id.buttonPositive).performClick();
        idle();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.getAction());
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "backup.zip");
        // The picker's answer is a file Uri in the cache folder, which the app then writes the zip
        // into.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(zip)));
        // The wait ends once the view shown during the job is hidden and the zip has data.
        waitFor(() -> activity.findViewById(2131362584).getVisibility() != View.VISIBLE && zip.length() > 0);
        List<String> names = new ArrayList<>();
        try (ZipFile file = new ZipFile(zip)) {
            file.stream().forEach(e -> names.add(e.getName()));
        }
        // Entry names carry a leading slash and keep the packs folder as a prefix, the database
        // included.
        assertTrue(names.toString(), names.contains("/packs/contents.json"));
        assertTrue(names.toString(), names.contains("/packs/appDb"));
        // No appDb file is left in the packs folder afterwards, even though the zip lists it under
        // /packs/.
        assertFalse(new File(packsDir(), "appDb").exists());
    }

    /** Backup dialog -> restore -> yes (packs are listed: the app asks first) -> this file is the document picked. */
    static void restore(MainActivity activity, File zip) {
        clickToolbar(activity, 2131361847);
        // The negative button of the backup dialog is the restore path.
        dialog(activity, "BackupDialog").requireView().findViewById(R.id.buttonNegative).performClick();
        idle();
        yes(activity);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(zip)));
    }

    @Test
    public void restoresPacksAndDatabaseFromAZip() throws Exception {
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "restore.zip");
        // a backup with pack 9 "Birds" and a database holding a Project row of pack 9
        insertProject(9);
        File dbFile = RuntimeEnvironment.getApplication().getDatabasePath("appDb");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("/packs/contents.json"));
            out.write(("{\"android_play_store_link\":\"\",\"ios_app_store_link\":\"\",\"sticker_packs\":[{\"identifier\":\"9\","
                    + "\"name\":\"Birds\",\"publisher\":\"Cy\",\"tray_image_file\":\"\",\"image_data_version\":\"0\",\"stickers\":[]}]}").getBytes());
            // A folder entry with no data creates the empty pack 9 folder.
            out.putNextEntry(new ZipEntry("/packs/9/"));
            out.putNextEntry(new ZipEntry("/packs/appDb"));
            out.write(Files.readAllBytes(dbFile.toPath()));
        }
        // The live database is then deleted, so only the zip still holds the pack 9 row.
        RuntimeEnvironment.getApplication().deleteDatabase("appDb");
        // Pack 7 and a project for it form the state the restore must replace.
        writeOnePack("[]");
        insertProject(7);
        MainActivity activity = home();
        waitForRows(activity, 1);
        restore(activity, zip);
        waitFor(() -> texts(packList(activity)).contains("Birds"));
        // No "old_packs" folder may remain beside the packs folder once the restore finishes.
        assertFalse(new File(packsDir().getParentFile(), "old_packs").exists());
        // a wrong file picked in a second restore leaves the first restore's packs and database
        File bad = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bad.zip");
        // Plain text under a .zip name, which cannot be read as an archive.
        Files.write(bad.toPath(), "not a zip".getBytes());
        restore(activity, bad);
        waitFor(() -> activity.findViewById(2131362584).getVisibility() != View.VISIBLE);
        // After the failed second restore the packs and rows must still be those of the first
        // restore.
        assertEquals("Birds", contents().getPack("9").getName());
        assertNull(contents().getPack("7"));
        assertTrue(new File(packsDir(), "9").isDirectory());
        assertFalse(new File(packsDir(), "7").exists());
        closeDb();
        assertEquals(1, db().projectDao().projectsForPack(9).size());
        assertTrue(db().projectDao().projectsForPack(7).isEmpty());
    }

    @Test
    public void aBrokenBackupLeavesThePacksAsTheyWere() throws Exception {
        File bad = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bad.zip");
        // The same unreadable file, this time against the only pack 7.
        Files.write(bad.toPath(), "not a zip".getBytes());
        writeOnePack("[]");
        MainActivity activity = home();
        waitForRows(activity, 1);
        restore(activity, bad);
        waitFor(() -> activity.findViewById(2131362584).getVisibility() != View.VISIBLE);
        assertEquals("Cats", contents().getPack("7").getName());
        assertTrue(new File(packsDir(), "7").isDirectory());
        assertFalse(new File(packsDir().getParentFile(), "old_packs").exists());
    }
}
