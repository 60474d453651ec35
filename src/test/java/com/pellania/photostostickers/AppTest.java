package com.pellania.photostostickers;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.editor2.MyAction;
import ui.ToolbarAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as the launcher does and drives it; the base of the job tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void freshApplicationForViewModels() {
        // lifecycle keeps the first Application in a static factory; each test has a new one
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        // AppDb.instance is a static slot too; each test has new files
        if (com.pellania.photostostickers.db.AppDb.instance != null) com.pellania.photostostickers.db.AppDb.instance.close();
        com.pellania.photostostickers.db.AppDb.instance = null;
        // FileProvider keeps the folders it serves in a static map; each test has new ones
        ReflectionHelpers.setStaticField(androidx.core.content.FileProvider.class, "sCache", new java.util.HashMap<>());
    }

    static MainActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    private static final List<ActivityController<MainActivity>> started = new ArrayList<>();

    static MainActivity launch(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** Each test's activities go away with it, so no frame callback of theirs runs in the next test. */
    @After
    public void destroyActivities() {
        for (ActivityController<MainActivity> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished or destroyed by the test itself
            }
        }
        started.clear();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (work also runs on background dispatchers). */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The dialog fragment shown under this tag, once it is there. */
    static DialogFragment dialog(MainActivity activity, String tag) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Answers the app's yes/no dialog. */
    static void yes(MainActivity activity) {
        ((AlertDialog) dialog(activity, "ConfirmDialog").getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The app refuses taps while its please-wait screen shows, fading out included: a user waits for it to go. */
    static void settled(MainActivity activity) {
        waitFor(() -> !activity.binding.pleaseWaitScreen.isShown());
    }

    /** Taps a toolbar item, as MainActivity's toolbar adapters report it. */
    static void tool(MainActivity activity, int id) {
        waitFor(() -> !activity.toolbarHorAdapter.getItems().isEmpty() || !activity.toolbarVerAdapter.getItems().isEmpty());
        settled(activity);
        for (ToolbarAdapter adapter : new ToolbarAdapter[] {activity.toolbarHorAdapter, activity.toolbarVerAdapter}) {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                MyAction item = adapter.getItems().get(i);
                if (item.id == id) {
                    assertTrue("disabled " + id, item.enabled);
                    adapter.onItemClick.invoke(i);
                    idle();
                    return;
                }
            }
        }
        fail("no toolbar item " + id + " in " + activity.toolbarHorAdapter.getItems() + activity.toolbarVerAdapter.getItems());
    }
    static void skipTutorial() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("key_stu", false).commit();
    }

    static File packsDir() {
        File packs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "packs");
        packs.mkdirs();
        return packs;
    }

    static void writeContents(String json) throws Exception {
        try (FileWriter writer = new FileWriter(new File(packsDir(), "contents.json"))) {
            writer.write(json);
        }
    }

    /** contents.json with one pack, id 7, "Cats" by "Ann", and the given stickers entries. */
    static void writeOnePack(String stickersJson) throws Exception {
        writeContents("{\"android_play_store_link\":\"\",\"ios_app_store_link\":\"\",\"sticker_packs\":[{\"identifier\":\"7\","
                + "\"name\":\"Cats\",\"publisher\":\"Ann\",\"tray_image_file\":\"\",\"image_data_version\":\"0\",\"stickers\":"
                + stickersJson + "}]}");
        new File(packsDir(), "7").mkdirs();
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(texts(group.getChildAt(i)));
        }
        return out;
    }
}
