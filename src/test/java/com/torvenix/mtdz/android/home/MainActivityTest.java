/*
 * Robolectric tests of MainActivity. They cover its outer four-page pager and the radio bar that
 * mirrors it, the home pager of five feed tabs, and the back-twice exit. They also cover the
 * refresh on a second Home tap and the Home feed after the activity is recreated. Each test builds
 * a fresh activity and reaches the feed pages through FeedSteps. Server state is set through
 * FeedSteps.publishedByReview or read through JokeServer, including the reports of app opens.
 */
package com.torvenix.mtdz.android.home;

import static com.torvenix.mtdz.android.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.ui.activity.MainActivity;
import com.torvenix.mtdz.android.ui.fragment.AttentionFragment;
import com.torvenix.mtdz.android.ui.fragment.PublicFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.JokeServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Four tabs, the radio bar following the pager both ways; home's five tabs ask for their kind; first open reported once. */
    @Test
    public void startShowsTabsAndReportsFirstOpen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_main_content);
        RadioGroup bar = main.findViewById(R.id.rg_main);
        // The outer pager has four pages and opens on Home, with rb_home checked.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("首页", ((RadioButton) main.findViewById(R.id.rb_home)).getText().toString());
        assertEquals(R.id.rb_home, bar.getCheckedRadioButtonId());
        ViewPager tabs = FeedSteps.tabs(main);
        assertEquals(5, tabs.getAdapter().getCount());
        String[] titles = main.getResources().getStringArray(R.array.navigation_bar);
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], tabs.getAdapter().getPageTitle(i));
            // Comparing with i < 4 checks both ways: indexes 0 to 3 must be PublicFragment and
            // index 4 must not.
            assertTrue(FeedSteps.page(main, i) instanceof PublicFragment == i < 4);
        }
        assertTrue(FeedSteps.page(main, 4) instanceof AttentionFragment);
        // Selecting tab 1 makes its feed load; the expected rows end with the "-1" row.
        tabs.setCurrentItem(1);
        assertTrue(runUntil(() -> FeedSteps.rows(FeedSteps.list(main, 1))
                .equals(Arrays.asList("三连拍，一张比一张好笑", "这张图我看了三遍才看懂", "-1"))));

        main.findViewById(R.id.rb_message).performClick();
        // The bar and pager follow each other: rb_message selects page 2, and moving the pager to
        // page 3 checks rb_mine.
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        assertEquals(R.id.rb_mine, bar.getCheckedRadioButtonId());

        // The first start reports "first" then "open"; waiting for quiet keeps the second build's
        // setup from idling into a running animation.
        assertTrue(runUntil(() -> "first,open".equals(JokeServer.opens()) && FeedSteps.quiet()));
        Robolectric.buildActivity(MainActivity.class).setup();
        long started = SystemClock.uptimeMillis();
        // Runs the looper past one more second so the second activity's report can arrive; the
        // pattern allows one "first" followed by one or more "open".
        runUntil(() -> SystemClock.uptimeMillis() > started + 1000);
        assertTrue(JokeServer.opens().matches("first(,open)+"));
    }

    /** Back once warns, a second back within a second exits; after a second the count starts again. */
    @Test
    public void backTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        // A back press with no earlier press inside the last second only warns, and the activity
        // keeps running.
        assertEquals("再按一次，退出马桶段子！ ", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        long pressed = SystemClock.uptimeMillis();
        // Waiting 1.1 seconds lets the first press expire, so the next press warns again and only
        // the third, right after it, finishes the activity.
        runUntil(() -> SystemClock.uptimeMillis() > pressed + 1100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** A tap on Home while on home refreshes the feed; coming back from another tab does not. */
    @Test
    public void secondTapOnHomeRefreshes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(runUntil(() -> FeedSteps.settled(main, 0)));
        FeedSteps.publishedByReview("9");
        main.findViewById(R.id.rb_video).performClick();
        main.findViewById(R.id.rb_home).performClick();
        // Coming back to Home from another tab must not refresh; only the next tap while already
        // on Home starts one, which then brings post 9 to the top.
        assertFalse(FeedSteps.frame(main, 0).isRefreshing());
        main.findViewById(R.id.rb_home).performClick();
        assertTrue(FeedSteps.frame(main, 0).isRefreshing());
        assertTrue(runUntil(() -> FeedSteps.rows(FeedSteps.list(main, 0)).get(0).startsWith("同事问我周末干嘛了")));
    }

    /** The system recreates the app while another tab shows: back on Home, its feed shows again. */
    @Test
    public void homeShowsItsFeedAfterRecreate() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for a settled feed and an idle looper before recreating, so first is the row shown
        // after the load.
        assertTrue(runUntil(() -> FeedSteps.settled(app.get(), 0) && FeedSteps.quiet()));
        String first = FeedSteps.rows(FeedSteps.list(app.get(), 0)).get(0);
        app.get().findViewById(R.id.rb_mine).performClick();
        // Recreates while the Mine page shows, so Home's fragments are restored rather than first
        // displayed.
        app.recreate();
        app.get().findViewById(R.id.rb_home).performClick();
        // Searches the whole home pager for a shown view with the old first row's text.
        assertTrue(runUntil(() -> FeedSteps.shown(FeedSteps.tabs(app.get()), first) != null));
    }
}
