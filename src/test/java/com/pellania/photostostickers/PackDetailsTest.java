/*
 * Robolectric tests that drive the pack-details screen through its sticker popup menu and its
 * add-to-sticker-app button, then check the pack folder on disk, the contents.json text and the
 * Room rows. Each test first writes a pack's JSON and image files with the static helpers,
 * optionally stores editor projects through project(), then opens the pack from Home with openPack
 * and picks a menu entry with menu. Before each test the shared AppDb instance is dropped and the
 * test opens its own Room handle on the same "appDb" file, which is closed after the test. The
 * nested Whitelist provider answers the app's whitelist query and records the Uri it was asked.
 */
package com.pellania.photostostickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.pellania.photostostickers.db.AppDb;
import com.pellania.photostostickers.fragments.DrawingFragment;
import com.pellania.photostostickers.fragments.PackDetailsFragment;

import data.ProjectPixmap;
import data.StickerProject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 13-17: the sticker menu of PackDetails (duplicate, delete, move, preview) and adding the pack to WhatsApp. */
public class PackDetailsTest extends AppTest {
    /**
     * Test-side Room handle on the "appDb" file, rebuilt before each test and closed after it; the
     * assertions read the app's rows through it.
     */
    private AppDb db;

    @Before
    public void freshDatabase() {
        // the app keeps its database in a static slot; each test has a new files folder
        if (AppDb.instance != null) AppDb.instance.close();
        // Closing and clearing the static instance keeps the previous test's connection from
        // carrying over into this test's fresh files folder.
        AppDb.instance = null;
        // allowMainThreadQueries is needed because the test's DAO calls run synchronously on the
        // Robolectric main thread.
        db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDb.class, "appDb").allowMainThreadQueries().build();
    }

    @After
    public void closeDatabase() {
        db.close();
    }

    @Test
    public void duplicateCopiesTheStickerIntoTheNextFreeSlot() throws Exception {
        // Pack 7 gets a tray image and stickers in slots 0 and 1, so slot 2 is the first free slot
        // the duplicate is expected to fill.
        writePack(7, "Cats", true, 0, 1);
        int project = project(7, 0);
        // A link row from the slot-0 project to pixmap 5, so the test can check that the copy
        // carries its links along.
        ProjectPixmap link = new ProjectPixmap();
        link.projectId = project;
        link.pixmapId = 5;
        db.projectPixmapDao().insert(link);
        MainActivity activity = openPack();

        menu(activity, 0, R.id.c2w);
        // The wait ends once slot 2 of the in-memory sticker list is no longer null.
        waitFor(() -> activity.currentStickerPack.getStickers().get(2) != null);
        assertTrue(new File(packsDir(), "7/2.webp").length() > 0);
        assertTrue(contents().contains("2.webp"));
        StickerProject copy = db.pixmapDao().findProject(7, 2);
        assertNotNull(copy);
        // "layers" is the paths value project() writes, so the copied row must keep the source's
        // editor data.
        assertEquals("layers", copy.paths);
        assertEquals(5, db.projectPixmapDao().getForProject(copy.id).get(0).pixmapId);

        // the tray is no sticker of the list: its menu offers no duplicate
        activity.findViewById(R.id.imageView).performClick();
        idle();
        // The most recent popup window is the tray's menu just opened; its content is read as a
        // ListView of MenuItems, the same way menu() reads a sticker's menu.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertNotEquals(R.id.c2w, ((MenuItem) list.getAdapter().getItem(i)).getItemId());
        }
    }

    @Test
    public void deleteRemovesTheStickerFromThePackItsSlotAndTheDatabase() throws Exception {
        // No tray this time; stickers in slots 0 and 1, with an editor project stored for slot 1
        // only.
        writePack(7, "Cats", false, 0, 1);
        project(7, 1);
        MainActivity activity = openPack();
        // Pack size taken before the delete; removing a 512 px sticker file must make it smaller.
        long size = activity.currentStickerPack.size;

        menu(activity, 1, R.id.delete);
        // The deleted slot turns null instead of the list shrinking, so the other sticker keeps
        // slot 0, as the 0.webp check below confirms.
        waitFor(() -> activity.currentStickerPack.getStickers().get(1) == null);
        assertFalse(contents().contains("1.webp"));
        assertTrue(contents().contains("0.webp"));
        assertNull(db.pixmapDao().findProject(7, 1));
        assertTrue(activity.currentStickerPack.size < size);
    }

    @Test
    public void moveCopiesTheStickerToTheChosenPackAndRemovesItHere() throws Exception {
        // Two packs: 7 "Cats" with slots 0 and 1, and 8 "Dogs" with no stickers.
        writeContents("{\"android_play_store_link\":\"\",\"ios_app_store_link\":\"\",\"sticker_packs\":["
                + pack(7, "Cats", false, 0, 1) + "," + pack(8, "Dogs", false) + "]}");
        stickers(7, 0, 1);
        // stickers() is only called for pack 7, so the folder of pack 8 is made by hand for the
        // moved file to land in.
        new File(packsDir(), "8").mkdirs();
        // A project for slot 0 lets the test check that the move re-keys the row from (7, 0) to
        // (8, 0).
        project(7, 0);
        MainActivity activity = openPack();

        menu(activity, 0, R.id.move);
        DialogFragment dialog = dialog(activity, "ChoosePackDialog");
        idle();
        RecyclerView packs = dialog.requireView().findViewById(2131362630);
        // Clicks every row of the choose-pack list whose texts include "Dogs"; only pack 8
        // matches.
        for (int i = 0; i < packs.getChildCount(); i++) {
            if (texts(packs.getChildAt(i)).contains("Dogs")) packs.getChildAt(i).performClick();
        }
        waitFor(() -> activity.currentStickerPack.getStickers().get(0) == null);
        // Slot 0 is the first free slot of the empty pack 8, so the moved sticker is stored as
        // 8/0.webp.
        assertTrue(new File(packsDir(), "8/0.webp").length() > 0);
        String json = contents();
        // indexOf finds the first "0.webp"; pack 7 comes first in the JSON, so if it still listed
        // 0.webp that index would fall before "Dogs" and the assertion would fail, with the JSON
        // as the failure message.
        assertTrue(json, json.indexOf("0.webp") > json.indexOf("Dogs"));
        assertNull(db.pixmapDao().findProject(7, 0));
        assertNotNull(db.pixmapDao().findProject(8, 0));
        // The toast is expected to be a string resource followed by a space and the target pack's
        // name.
        waitFor(() -> (activity.getString(2132017552) + " Dogs").equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void previewOpensTheDrawingScreenWithTheSticker() throws Exception {
        writePack(7, "Cats", false, 0);
        MainActivity activity = openPack();

        // The copy entry on slot 0 leads to the drawing screen instead of changing the pack.
        menu(activity, 0, R.id.copy);
        waitFor(() -> activity.currentFragment instanceof DrawingFragment);
        assertTrue(texts(activity.currentFragment.requireView()).contains("\u2764"));
    }

    @Test
    public void addToWhatsAppSendsThePackAndShowsTheAnswer() throws Exception {
        // Tray image plus three stickers, so this pack passes the app's checks before sending.
        writePack(7, "Cats", true, 0, 1, 2);
        // An installed, enabled package and a provider on the whitelist-check authority, backed by
        // Whitelist, let the app's query reach Whitelist.query.
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = "com.whatsapp";
        info.enabled = true;
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.applicationInfo = info;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        ProviderInfo provider = new ProviderInfo();
        provider.packageName = "com.whatsapp";
        provider.name = Whitelist.class.getName();
        provider.authority = "com.whatsapp.provider.sticker_whitelist_check";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateProvider(provider);
        // create(provider) builds a Whitelist instance and attaches it with this ProviderInfo.
        Robolectric.buildContentProvider(Whitelist.class).create(provider);
        // Static fields outlive a single test, so both are reset before the screen opens and
        // queries.
        Whitelist.asked = null;
        Whitelist.added = 0;
        MainActivity activity = openPack();
        PackDetailsFragment details = (PackDetailsFragment) activity.currentFragment;
        // Opening the pack queries the provider with the pack identifier as a query parameter;
        // with added at 0 the screen keeps whatsAppInstalled false.
        waitFor(() -> Whitelist.asked != null);
        assertEquals("7", Whitelist.asked.getQueryParameter("identifier"));
        assertFalse(details.whatsAppInstalled);

        details.requireView().findViewById(R.id.fab).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The button click starts an activity for result; the wait ends once one is queued on the
        // shadow.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult sent = shadow.getNextStartedActivityForResult();
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", sent.intent.getAction());
        assertEquals("7", sent.intent.getStringExtra("sticker_pack_id"));
        // The authority sent is this app's own sticker content provider, through which the other
        // app reads the pack.
        assertEquals("com.pellania.photostostickers.stickercontentprovider", sent.intent.getStringExtra("sticker_pack_authority"));
        assertEquals("Cats", sent.intent.getStringExtra("sticker_pack_name"));

        // added is set to 1 before the result is delivered, so the query that follows the result
        // sees the pack as added and whatsAppInstalled turns true.
        Whitelist.added = 1;
        shadow.receiveResult(sent.intent, Activity.RESULT_OK, null);
        waitFor(() -> details.whatsAppInstalled);
        assertEquals(activity.getString(R.string.whatsapp_sticker_added), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addToWhatsAppRefusesAPackWithoutTrayOrWithAnInvalidSticker() throws Exception {
        // Without a tray image the button must only show a toast and start nothing.
        writePack(7, "Cats", false, 0, 1, 2);
        MainActivity activity = openPack();
        activity.currentFragment.requireView().findViewById(R.id.fab).performClick();
        waitFor(() -> activity.getString(2132017645).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // The pack is rewritten with a tray, then slot 1 is overwritten with a 256 px lossy WebP
        // so exactly one sticker has the wrong size.
        writePack(7, "Cats", true, 0, 1, 2);
        image(new File(packsDir(), "7/1.webp"), 256, Bitmap.CompressFormat.WEBP_LOSSY);
        // openPack launches a new activity, so the second check runs on a fresh screen that reads
        // the rewritten files.
        MainActivity again = openPack();
        again.currentFragment.requireView().findViewById(R.id.fab).performClick();
        DialogFragment alert = dialog(again, "MyAlertDialog");
        idle();
        String shown = texts(alert.requireDialog().getWindow().getDecorView()).toString();
        // The alert must name both the wrong dimensions and the offending file; the shown texts
        // are the failure message.
        assertTrue(shown, shown.contains("256 x 256") && shown.contains("1.webp"));
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }

    /** WhatsApp's whitelist provider: answers whether the pack was added. */
    public static class Whitelist extends ContentProvider {
        /**
         * volatile because the query may run on a different thread from the test's wait loop, and
         * each side must see the other's writes.
         */
        static volatile Uri asked;
        static volatile int added;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            asked = uri;
            // One row in a column named "result" holding added, which the tests set to 0 for not
            // added and 1 for added.
            MatrixCursor cursor = new MatrixCursor(new String[] {"result"});
            cursor.addRow(new Object[] {added});
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** contents.json with one pack and its files: stickers <slot>.webp (512 px), tray 1024.png (96 px). */
    static void writePack(int id, String name, boolean tray, int... slots) throws Exception {
        // The contents.json root holds empty store links and just this one pack.
        writeContents("{\"android_play_store_link\":\"\",\"ios_app_store_link\":\"\",\"sticker_packs\":["
                + pack(id, name, tray, slots) + "]}");
        stickers(id, slots);
        // The tray is a 96 px PNG named 1024.png, the file name pack() writes into
        // tray_image_file.
        if (tray) image(new File(packsDir(), id + "/1024.png"), 96, Bitmap.CompressFormat.PNG);
    }

    /**
     * Builds one pack's JSON; for slots {0, 1} the stickers array is two entries with image_file
     * "0.webp" and "1.webp", each with the heart emoji.
     */
    static String pack(int id, String name, boolean tray, int... slots) {
        StringBuilder stickers = new StringBuilder();
        for (int slot : slots) {
            stickers.append(stickers.length() == 0 ? "" : ",").append("{\"image_file\":\"").append(slot).append(".webp\",\"emojis\":[\"\u2764\"]}");
        }
        return "{\"identifier\":\"" + id + "\",\"name\":\"" + name + "\",\"publisher\":\"Ann\",\"tray_image_file\":\""
                + (tray ? "1024.png" : "") + "\",\"image_data_version\":\"0\",\"stickers\":[" + stickers + "]}";
    }

    /**
     * Writes a 512 px lossy WebP for each slot into the pack's folder, which is created first
     * since FileOutputStream cannot create missing folders.
     */
    static void stickers(int id, int... slots) throws Exception {
        new File(packsDir(), String.valueOf(id)).mkdirs();
        for (int slot : slots) image(new File(packsDir(), id + "/" + slot + ".webp"), 512, Bitmap.CompressFormat.WEBP_LOSSY);
    }

    /**
     * Square red ARGB bitmap of the given side, compressed at quality 90 into the file, replacing
     * any file already there.
     */
    static void image(File file, int side, Bitmap.CompressFormat format) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
    }

    static String contents() throws Exception {
        // Reads the whole contents.json as UTF-8 text for substring checks.
        return new String(Files.readAllBytes(new File(packsDir(), "contents.json").toPath()), "UTF-8");
    }

    /** The stored editor project of a sticker slot, as the editor's save leaves it. */
    int project(int pack, int slot) {
        StickerProject project = new StickerProject();
        project.packId = pack;
        project.stickerPosition = slot;
        project.paths = "layers";
        project.viewPortWidth = 512;
        project.viewPortHeight = 512;
        return (int) db.pixmapDao().insertProject(project);
    }

    /** Home -> tap the row of "Cats" -> PackDetails. */
    static MainActivity openPack() {
        // Tutorial is skipped before launch so Home opens directly with the pack list.
        skipTutorial();
        MainActivity activity = launch();
        ViewGroup list = activity.findViewById(2131362604);
        waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row containing "Cats" gets its card clicked; if none matches, the wait below
            // never succeeds.
            if (texts(list.getChildAt(i)).contains("Cats")) list.getChildAt(i).findViewById(R.id.cardView).performClick();
        }
        waitFor(() -> activity.currentFragment instanceof PackDetailsFragment);
        return activity;
    }

    static RecyclerView grid(MainActivity activity) {
        return activity.currentFragment.requireView().findViewById(R.id.recyclerView);
    }

    /** Taps a cell of the sticker grid and picks an entry of the popup menu it opens. */
    static void menu(MainActivity activity, int position, int itemId) {
        // The grid must be settled first, because findViewHolderForAdapterPosition returns null
        // for a cell that is not laid out yet.
        settled(activity);
        grid(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                // performItemClick with a null view and the index as both position and id triggers
                // the popup's item listener for that entry.
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // Reached only when no popup entry has the wanted id.
        throw new AssertionError("no menu entry " + itemId);
    }
}
