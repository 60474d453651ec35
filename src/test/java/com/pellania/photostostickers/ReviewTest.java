/*
 * Checks when a start of MainActivity launches the Play in-app review flow, and that Home still
 * loads with an empty banner. The factory shadow hands out a FakeReviewManager whose
 * launchReviewFlow records the asking activity in the static reviewFlows list. noFlowYet empties
 * that list before each test. The tests seed the rater's "apprater" preferences before calling
 * launch() and then count the recorded flows.
 */
package com.pellania.photostostickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Job 42: after 7 days or 10 launches, at most every 6 hours, a start runs the Play review flow. Job 43: no ad. */
@Config(shadows = ReviewTest.PlayReview.class, instrumentedPackages = "com.google.android.play.core.review")
public class ReviewTest extends AppTest {
    /**
     * Static because the shadow's create method is static and the anonymous manager has no link to
     * a test instance; cleared in noFlowYet so counts from one test never reach the next.
     */
    static final List<Activity> reviewFlows = new ArrayList<>();

    /** The Play review library's FakeReviewManager in place of the Play Store, recording each flow launched. */
    @Implements(ReviewManagerFactory.class)
    public static class PlayReview {
        @Implementation
        protected static ReviewManager create(Context context) {
            // Subclassing keeps FakeReviewManager's own behaviour and only adds the recording
            // step.
            return new FakeReviewManager(context) {
                @Override
                public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
                    // Records which activity asked, so a test can check it is the one launch()
                    // returned.
                    reviewFlows.add(activity);
                    return super.launchReviewFlow(activity, info);
                }
            };
        }
    }

    /**
     * The preferences file the tests seed with firstTimeStamp and promptsCounter, read from the
     * Robolectric application so that the next launch sees the writes.
     */
    static SharedPreferences rater() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
    }

    @Before
    public void noFlowYet() {
        reviewFlows.clear();
        skipTutorial();
    }

    @Test
    public void aWeekAfterTheFirstStartTheReviewFlowStartsThenNotAgainWithinSixHours() {
        launch();
        assertEquals(0, reviewFlows.size());
        // Backdates the first start by exactly the threshold: 7 × 86,400,000 ms = 604,800,000 ms,
        // so the next launch qualifies.
        rater().edit().putLong("firstTimeStamp", System.currentTimeMillis() - 7 * 86400000L).commit();
        MainActivity activity = launch();
        assertEquals(1, reviewFlows.size());
        assertSame(activity, reviewFlows.get(0));
        // This start falls within six hours of the flow just shown, so the count must stay at 1.
        launch();
        assertEquals(1, reviewFlows.size());
    }

    @Test
    public void theEleventhStartRunsTheReviewFlow() {
        // With 9 seeded, the first launch here is the tenth and shows nothing; the second is the
        // eleventh and runs the flow.
        rater().edit().putInt("promptsCounter", 9).commit();
        launch();
        assertEquals(0, reviewFlows.size());
        launch();
        assertEquals(1, reviewFlows.size());
    }

    /** Job 43: consent and banner run through the stand-ins, which show no ad, and Home does not wait on them. */
    @Test
    public void consentAndBannerShowNoAdAndHomeStillLoads() throws Exception {
        writeOnePack("[]");
        MainActivity activity = launch();
        ViewGroup banner = activity.findViewById(2131361927);
        // The banner container first gets its AdView child; that AdView having no children of its
        // own means no ad was placed in it.
        waitFor(() -> banner.getChildCount() == 1);
        assertEquals(0, ((AdView) banner.getChildAt(0)).getChildCount());
        ViewGroup list = activity.findViewById(2131362604);
        // Home's list filling up shows it did not wait on consent or the banner.
        waitFor(() -> list.getChildCount() > 0);
    }
}
