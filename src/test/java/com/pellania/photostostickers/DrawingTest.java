/*
 * Robolectric tests that reach the sticker preview screen by two routes and check what it shows
 * and where its exit button leads. The first route picks a photo, saves from the editor and
 * accepts the emoji dialog's default, then checks the share intent and the written WEBP file. The
 * second writes a pack file, a sticker image and two preferences before launch, so the app opens
 * on the preview directly. The emojis helper reads the preview's emoji text for both.
 */
package com.pellania.photostostickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.pellania.photostostickers.fragments.DrawingFragment;
import com.pellania.photostostickers.fragments.EditionFragment;
import com.pellania.photostostickers.fragments.MainFragment;
import com.pellania.photostostickers.fragments.PackDetailsFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 41: the Drawing screen previews a saved sticker with its emojis, shares it, and goes back to the pack or Home. */
public class DrawingTest extends AppTest {
    /**
     * Reads the text of mockup_emojis_tv on the current screen; as the assertions show, a
     * sticker's emojis appear there joined with no separator.
     */
    static String emojis(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.mockup_emojis_tv)).getText().toString();
    }

    @Test
    public void savedStickerIsPreviewedSharedAndDoneGoesBackToThePack() throws Exception {
        MainActivity activity = PhotosInTest.inImageGrid();
        PhotosInTest.pick(activity, R.id.choose_picture);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the wait screen fades out
        ((EditionFragment) activity.currentFragment).binding.fab.performClick();
        idle();
        // findFragmentByTag gives null when no fragment with that tag is attached, so the next
        // line would throw if the dialog had not opened after idle.
        Fragment emojiDialog = activity.getSupportFragmentManager().findFragmentByTag("ChooseEmojisDialog");
        emojiDialog.requireView().findViewById(2131362673).performClick(); // no emojis typed: the default one
        waitFor(() -> activity.currentFragment instanceof DrawingFragment);
        assertEquals("\uD83D\uDE42", emojis(activity));

        activity.findViewById(R.id.share_bt).performClick();
        // Robolectric records the chooser instead of showing it; the send intent the app built is
        // wrapped inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/webp", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.pellania.photostostickers.provider", stream.getAuthority());
        // Pack 7, slot 0: the first sticker of the pack, served through the app's own content
        // provider authority.
        assertEquals("/packs/7/0.webp", stream.getPath());
        assertTrue(new File(packsDir(), "7/0.webp").length() > 0);

        // When the preview was reached from a pack, rotate_bt returns to that pack's details.
        activity.findViewById(R.id.rotate_bt).performClick();
        waitFor(() -> activity.currentFragment instanceof PackDetailsFragment);
    }

    @Test
    public void stickerLeftOnTheDrawingScreenReopensThereAndDoneGoesHome() throws Exception {
        skipTutorial();
        // A single sticker, 0.webp, with two emojis; the check below expects them side by side.
        writeOnePack("[{\"image_file\":\"0.webp\",\"emojis\":[\"\u2764\",\"\u2b50\"]}]");
        Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        // A real lossy WEBP of a 512x512 green square at quality 80 gives the preview a file to
        // load.
        try (FileOutputStream out = new FileOutputStream(new File(packsDir(), "7/0.webp"))) {
            bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSY, 80, out);
        }
        // what the editor's save stores before it shows the Drawing screen
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("key_csp", "7").putInt("key_cpo", 0).commit();
        // With key_csp "7" and key_cpo 0 stored, launching opens straight on the Drawing screen
        // rather than Home.
        MainActivity activity = launch();
        waitFor(() -> activity.currentFragment instanceof DrawingFragment);
        assertEquals("\u2764\u2b50", emojis(activity));

        // When the preview was reached by relaunch, rotate_bt goes Home, and key_csp is removed so
        // it no longer points at a sticker.
        activity.findViewById(R.id.rotate_bt).performClick();
        waitFor(() -> activity.currentFragment instanceof MainFragment);
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("key_csp", null));
    }
}
