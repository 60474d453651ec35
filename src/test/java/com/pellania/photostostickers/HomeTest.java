/*
 * Robolectric tests of the launcher start of the home screen. Two tests call skipTutorial so that
 * only the pack list or the empty hint is checked; the third leaves it out to get the first-run
 * overlay. Each test waits on the view it checks, because pack loading and the hint update after
 * launch.
 */
package com.pellania.photostostickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 and 9: the launcher start shows Home with the packs on disk, or the empty hint, and the first-run tutorial. */
public class HomeTest extends AppTest {
    @Test
    public void listsThePackOnDisk() throws Exception {
        skipTutorial();
        // Writes one pack to disk; the list must then show both expected strings, and the empty
        // hint must be gone.
        writeOnePack("[]");
        MainActivity activity = launch();
        View list = activity.findViewById(2131362604);
        waitFor(() -> ((ViewGroup) list).getChildCount() > 0);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("Cats"));
        assertTrue(shown.toString(), shown.contains("Ann"));
        assertEquals(View.GONE, activity.findViewById(2131362590).getVisibility());
    }

    @Test
    public void showsTheEmptyHintWithoutPacks() {
        skipTutorial();
        MainActivity activity = launch();
        waitFor(() -> activity.findViewById(2131362590).getVisibility() == View.VISIBLE);
        // Even with no packs, launching must create the packs contents.json.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "packs/contents.json").exists());
    }

    @Test
    public void firstStartShowsTheTutorialAndItsButtonClosesIt() {
        MainActivity activity = launch();
        View overlay = activity.findViewById(2131362779);
        assertNotNull(overlay);
        overlay.findViewById(2131362072).performClick();
        idle();
        assertNull(activity.findViewById(2131362779));
        // The preference is read with a default of true, so an unwritten key also fails this
        // check.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("key_stu", true));
    }
}
