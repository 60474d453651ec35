/*
 * Robolectric test that opens Help from the home toolbar and checks its links. Each help text view
 * must carry exactly one URLSpan; tapLink clicks it the way LinkMovementMethod would and reads
 * back the intent the shadow activity recorded. Two views must open video URLs and a third view
 * must open the privacy policy. Tapping the toolbar back arrow must return to the main fragment.
 */
package com.pellania.photostostickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.pellania.photostostickers.fragments.HelpFragment;
import com.pellania.photostostickers.fragments.MainFragment;

import org.junit.Test;

/** Job 8: the help action opens Help, whose links open the videos and the privacy policy. */
public class HelpTest extends AppTest {
    /** Taps the link of a help text view as LinkMovementMethod does; returns the VIEW intent started. */
    static Intent tapLink(MainActivity activity, int viewId) {
        TextView view = activity.findViewById(viewId);
        URLSpan[] links = ((Spanned) view.getText()).getSpans(0, view.getText().length(), URLSpan.class);
        // A view with no link, or with several, fails here, before any click is made.
        assertEquals(1, links.length);
        // URLSpan.onClick starts an ACTION_VIEW intent for the span's URL from the view's context.
        links[0].onClick(view);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void helpShowsTheTutorialAndPrivacyLinks() {
        skipTutorial();
        MainActivity activity = launch();
        PacksHomeTest.clickToolbar(activity, 2131361883);
        waitFor(() -> activity.currentFragment instanceof HelpFragment);
        // Both views are expected to link to the same video host, so one prefix check covers them.
        for (int id : new int[] {2131362596, 2131362193}) {
            Intent video = tapLink(activity, id);
            assertEquals(Intent.ACTION_VIEW, video.getAction());
            assertTrue(video.getDataString(), video.getDataString().startsWith("https://www.youtube.com/watch?v="));
        }
        // The privacy entry is a plain click target rather than a span, so it is clicked directly.
        activity.findViewById(2131362593).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString(), privacy.getDataString().contains("/policies/"));
        activity.findViewById(2131361846).performClick(); // the toolbar's back arrow
        waitFor(() -> activity.currentFragment instanceof MainFragment);
    }
}
