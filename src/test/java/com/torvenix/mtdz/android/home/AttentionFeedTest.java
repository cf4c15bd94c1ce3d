/*
 * Robolectric tests of the fifth home tab, the feed of followed users' posts, run against the
 * local JokeServer. Each test builds a MainActivity, moves the home pager to index 4 through
 * attentionTab, and then compares the tab's rows from FeedSteps with OF_1001. The first test
 * starts logged out. After checking the intent from the login button, it logs in through
 * TestSupport. The second test logs in before the activity exists. It then follows another user
 * from a real PersonActivity, publishes post 9, pulls, and finally scrolls to the end.
 */
package com.torvenix.mtdz.android.home;

import static com.torvenix.mtdz.android.TestSupport.idleUntil;
import static com.torvenix.mtdz.android.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.util.LuRecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.TestSupport;
import com.torvenix.mtdz.android.navigation.ActivityLauncher;
import com.torvenix.mtdz.android.ui.activity.LoginActivity;
import com.torvenix.mtdz.android.ui.activity.MainActivity;
import com.torvenix.mtdz.android.ui.activity.PersonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The followed users' feed (AttentionFragment), the home screen's fifth tab. */
@RunWith(RobolectricTestRunner.class)
public class AttentionFeedTest {

    /** Posts of 1001 (followed by 1003), newest first. */
    private static final List<String> OF_1001 = Arrays.asList("猫咪第一次见到黄瓜", "这张图我看了三遍才看懂",
            "老师：你为什么上课睡觉？学生：因为下课要玩。");

    /**
     * Builds and fully sets up a fresh MainActivity, then selects home page index 4, which
     * MainActivityTest checks is the AttentionFragment.
     */
    private static MainActivity attentionTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FeedSteps.tabs(main).setCurrentItem(4);
        return main;
    }

    /** Logged out: the login view, whose button opens login; a login then loads the followed users' posts. */
    @Test
    public void loggedOutShowsLoginThenFollowedPosts() {
        MainActivity main = attentionTab();
        View page = FeedSteps.page(main, 4).getView();
        TextView button = page.findViewById(R.id.tv_login);
        assertTrue(button.isShown());
        button.performClick();
        // Only the intent is checked and the LoginActivity is never built, so the login below goes
        // through TestSupport instead of that screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Waits for an idle main looper before logging in, so no pull-to-refresh header is still
        // re-posting itself when later steps idle the looper.
        assertTrue(runUntil(FeedSteps::quiet));
        TestSupport.login("13800000003");
        // The same page view is reused, so the feed must reload in place after the login; it then
        // holds exactly OF_1001's three posts and no "-1" row.
        assertTrue(runUntil(() -> FeedSteps.rows(FeedSteps.list(main, 4)).equals(OF_1001)));
        assertTrue(page.findViewById(R.id.tv_login) == null || !page.findViewById(R.id.tv_login).isShown());
    }

    /** Logged in: a follow reloads the feed; a pull shows the new post on top; at the end the end footer. */
    @Test
    public void followedPostsReloadRefreshAndEnd() throws Exception {
        // Logging in before the activity is built makes the tab load the followed feed at once
        // instead of showing the login view.
        TestSupport.login("13800000003");
        MainActivity main = attentionTab();
        RecyclerView list = FeedSteps.list(main, 4);
        assertTrue(runUntil(() -> FeedSteps.rows(list).equals(OF_1001) && FeedSteps.quiet()));

        // A bare Activity serves only as the context for openPerson; its next started intent is
        // then fed to a real PersonActivity.
        Activity from = Robolectric.buildActivity(Activity.class).get();
        ActivityLauncher.openPerson(from, "1002", "开心果", "", "0", "");
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // The fan count of 0 shows the person's data has arrived before the follow button is
        // tapped.
        assertTrue(idleUntil(() -> "粉丝  0".equals(((TextView) person.findViewById(R.id.tv_fan)).getText().toString())));
        person.findViewById(R.id.img_attention).performClick();
        // Following 1002 adds its posts: 1001's three plus two of 1002 give five rows, and the
        // newest of 1002 sorts above all of 1001's.
        assertTrue(runUntil(() -> FeedSteps.rows(list).size() == 5));
        assertEquals(Arrays.asList("狗子学会了自己开门", OF_1001.get(0), OF_1001.get(1)), FeedSteps.rows(list).subList(0, 3));

        FeedSteps.publishedByReview("9");
        // The feed must settle before the pull, so the pull starts from a closed header; the
        // published post 9 then comes in as the sixth row, on top.
        assertTrue(runUntil(() -> FeedSteps.settled(main, 4)));
        FeedSteps.pull(main, 4);
        assertTrue(runUntil(() -> FeedSteps.rows(list).size() == 6 && FeedSteps.settled(main, 4)));
        assertTrue(FeedSteps.rows(list).get(0).startsWith("同事问我周末干嘛了"));

        // Scrolling to the last adapter item triggers load more; the end footer shows and the
        // count stays 6, so nothing was appended.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(runUntil(() -> LuRecyclerViewStateUtils.getFooterViewState(list) == LoadingFooter.State.TheEnd));
        assertEquals(6, FeedSteps.rows(list).size());
    }
}
