/*
 * Drives MainActivity's editor under Robolectric with native graphics. It checks that saving
 * writes a 512×512 WebP sticker and its Room project, and that leaving unsaved work asks first. It
 * also checks how the shared AppDb instance is used and closed, that a saved sticker reopens for
 * editing, and that editor settings and the session outlive a restart. save and startSave press
 * the FAB and confirm one emoji in the ChooseEmojisDialog. query runs Room calls off the main
 * thread. Layers and activities come from the EditorLayersTest and AppTest helpers.
 */
package com.pellania.photostostickers;

import static com.pellania.photostostickers.EditorLayersTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.path.EditablePath;
import app.path.ImagePath;

import com.pellania.photostostickers.db.AppDb;
import com.pellania.photostostickers.fragments.DrawingFragment;
import com.pellania.photostostickers.fragments.EditionFragment;
import com.pellania.photostostickers.fragments.PackDetailsFragment;

import data.StickerProject;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 38-40 and 12: saving a sticker, the kept settings, the editor session, and editing a saved sticker again. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveSessionTest extends AppTest {

    /** The FAB, then one emoji typed in the emojis dialog and OK: the Drawing screen. */
    static void save(MainActivity activity) {
        // startSave only submits the dialog; waiting for the switch to DrawingFragment is what
        // marks the save as finished.
        startSave(activity);
        waitFor(() -> activity.currentFragment instanceof DrawingFragment);
    }

    /** The FAB, then one emoji typed in the emojis dialog and OK. */
    static void startSave(MainActivity activity) {
        ((EditionFragment) activity.currentFragment).binding.fab.performClick();
        DialogFragment emojis = dialog(activity, "ChooseEmojisDialog");
        // The looper runs before typing so the dialog's views exist, and again after typing so the
        // emoji is taken in before OK is pressed.
        idle();
        ((EditText) emojis.getDialog().findViewById(2131362147)).setText("\uD83D\uDE00");
        idle();
        emojis.getDialog().findViewById(2131362540).performClick();
    }

    /** Room refuses the main thread. */
    static <T> T query(Callable<T> query) throws Exception {
        // Room rejects queries on the main thread; the query is submitted to a new single-thread
        // executor and get() blocks for its result. A failure comes back wrapped in an
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    @Test
    public void savedStickerIs512WebpWithItsProjectAndShowsTheDrawingScreen() throws Exception {
        MainActivity activity = openEditor();
        imageLayer(activity, plainPhoto());
        save(activity);
        // "7/0.webp" is pack 7, sticker 0, the same pair that findProject(7, 0) looks up below.
        Bitmap sticker = BitmapFactory.decodeFile(new File(packsDir(), "7/0.webp").getPath());
        assertEquals(512, sticker.getWidth());
        assertEquals(512, sticker.getHeight());
        // The centre pixel's green channel must be 120 within 8, which leaves room for lossy WebP
        // encoding.
        assertEquals(120, Color.green(sticker.getPixel(256, 256)), 8);
        assertEquals("\uD83D\uDE00", activity.currentStickerPack.stickers.get(0).emojis.get(0));
        StickerProject project = query(() -> AppDb.instance.projectDao().findProject(7, 0));
        assertNotNull(project);
        // The project needs stored pixmaps as well as its row, so its layers can be rebuilt when
        // the sticker is edited again.
        assertFalse(query(() -> AppDb.instance.projectPixmapDao().getForProject(project.id)).isEmpty());
    }

    @Test
    public void leavingWithUnsavedWorkAsksAndOffersTheSave() throws Exception {
        MainActivity activity = openEditor();
        imageLayer(activity, plainPhoto());
        activity.onBackPressed();
        idle();
        // The second back press is the one expected to raise the confirm dialog about the unsaved
        // layer.
        activity.onBackPressed();
        idle();
        DialogFragment ask = dialog(activity, "ConfirmDialog");
        assertEquals(activity.getString(2132017679), ((dialogs.AlertDialogFragment) ask).getMessage());
        // Accepting leads into the save flow, shown by the emoji dialog opening next.
        yes(activity);
        dialog(activity, "ChooseEmojisDialog");
    }

    /** Clearing the editor's work, as leaving it does, uses the shared database, even one that no query has opened yet. */
    @Test
    public void clearingTheEditorKeepsTheSharedDatabase() throws Exception {
        MainActivity activity = openEditor();
        // Built directly and never queried, so Room has not opened it yet; clearProject has to use
        // this instance rather than swap in another.
        AppDb shared = Room.databaseBuilder(activity, AppDb.class, "appDb").build();
        AppDb.instance = shared;
        activity.clearProject();
        // isOpen turns true only once something has used the database, which proves clearProject
        // went through the shared instance.
        waitFor(shared::isOpen);
        assertSame(shared, AppDb.instance);
    }

    /** The save closes the database under Room's write lock: not while Room's invalidation refresh holds the close lock. */
    @Test
    public void savingClosesTheDatabaseOnlyAfterRoomsRefresh() throws Exception {
        MainActivity activity = openEditor();
        imageLayer(activity, plainPhoto());
        AppDb shared = AppDb.instance;
        // locked tells the test the helper thread holds Room's close lock; release lets that
        // thread give it up.
        CountDownLatch locked = new CountDownLatch(1), release = new CountDownLatch(1);
        Thread refresh = new Thread(() -> {
            // Room's close lock, reached through its module-internal accessor, is held here as an
            // invalidation refresh would hold it.
            Lock lock = shared.getCloseLock$room_runtime_release();
            lock.lock();
            locked.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            } finally {
                lock.unlock();
            }
        });
        refresh.start();
        // The save starts only once the lock is held, so the save is sure to meet it.
        locked.await();
        startSave(activity);
        // Ends when the database is closed or any thread is inside RoomDatabase.close, meaning the
        // save has reached the close and is waiting on the lock.
        waitFor(() -> !shared.isOpen() || Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .anyMatch(frame -> frame.getClassName().equals(RoomDatabase.class.getName()) && frame.getMethodName().equals("close")));
        // Still open while the lock is held: the close waited instead of running during the
        // refresh.
        assertTrue(shared.isOpen());
        // Once the lock is released, the close completes and the save goes on to the Drawing
        // screen.
        release.countDown();
        waitFor(() -> activity.currentFragment instanceof DrawingFragment);
        assertFalse(shared.isOpen());
    }

    @Test
    public void editOnASavedStickerReopensItsProject() throws Exception {
        MainActivity first = openEditor();
        imageLayer(first, plainPhoto());
        // A copy, so the value compared later is the box as it was at save time.
        RectF saved = new RectF(first.paths.get(0).boundingBox);
        save(first);

        // a later start, once the Drawing screen was left (leaving it clears "key_csp"): Home -> the pack
        PreferenceManager.getDefaultSharedPreferences(first).edit().remove("key_csp").commit();
        MainActivity activity = openPack(launch());
        PackDetailsFragment details = (PackDetailsFragment) activity.currentFragment;
        RecyclerView grid = details.binding.recyclerView;
        waitFor(() -> grid.getChildCount() > 0);
        settled(activity);
        // Clicking the first cell selects sticker position 0, which the Edit action works on.
        grid.getChildAt(0).performClick();
        assertEquals(0, activity.stickerPosition);
        // A PopupMenu that is never shown supplies a Menu to inflate menu_pack into, so the real
        // Edit item can be handed to the fragment's handler.
        Menu menu = new PopupMenu(activity, grid).getMenu();
        activity.getMenuInflater().inflate(R.menu.menu_pack, menu);
        details.onMenuItemClick(menu.findItem(R.id.edit));
        yes(activity);
        // Waits until the editor is showing and the project's layers have been loaded back.
        waitFor(() -> activity.currentFragment instanceof EditionFragment && !activity.paths.isEmpty());
        EditablePath layer = activity.paths.get(0);
        assertTrue(layer instanceof ImagePath);
        // Left and bottom within 1e-3 of the saved box show the image layer came back in the same
        // place.
        assertEquals(saved.left, layer.boundingBox.left, 1e-3f);
        assertEquals(saved.bottom, layer.boundingBox.bottom, 1e-3f);
    }

    @Test
    public void borderShadowAndShortcutSettingsAreKept() throws Exception {
        MainActivity activity = openEditor();
        EditionFragment editor = pickPhoto(activity, plainPhoto());
        tool(activity, 2131361910);
        // The asserts below pin the mapping: stroke progress 50 must come back as border width
        // 0.25, and outline progress 30 as blur 0.3.
        editor.binding.strokeSeekBar.setProgress(50);
        editor.binding.outlineSeekBar.setProgress(30);
        editor.binding.strokeWidthOk.performClick();
        editor.binding.smoothCheckBox.performClick();
        // Read after the click, since the resulting state depends on where the checkbox started.
        boolean shortcuts = editor.binding.smoothCheckBox.isChecked();
        idle();

        // Setting the statics to 1 first means the values after launch can only come from the kept
        // settings.
        MainActivity.stickerBorderWidth = 1f;
        MainActivity.stickerBlur = 1f;
        MainActivity next = launch();
        assertEquals(0.25f, MainActivity.stickerBorderWidth, 1e-4f);
        assertEquals(0.3f, MainActivity.stickerBlur, 1e-4f);
        assertEquals(shortcuts, next.showShortcuts);
    }

    @Test
    public void editorSessionIsSavedOnPauseAndRestoredAtTheNextStart() throws Exception {
        skipTutorial();
        writeOnePack("[]");
        // A controller is kept so the activity can be paused without being destroyed.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        MainActivity first = openEditor(openPack(app.get()));
        imageLayer(first, plainPhoto());
        RectF box = new RectF(first.paths.get(0).boundingBox);
        // the process dies while the app is in the background: paused, never destroyed
        app.pause();
        File session = new File(RuntimeEnvironment.getApplication().getFilesDir(), "session.txt");
        // The session file is written asynchronously, so the test waits for it before checking the
        // "ars" flag.
        waitFor(session::exists);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(first).getBoolean("ars", false));

        // The next start restores the editor from the session, with the layer in its old box.
        MainActivity activity = launch();
        waitFor(() -> activity.currentFragment instanceof EditionFragment && !activity.paths.isEmpty());
        assertEquals(box.left, activity.paths.get(0).boundingBox.left, 1e-3f);
        assertEquals(box.bottom, activity.paths.get(0).boundingBox.bottom, 1e-3f);
    }
}
