/*
 * Robolectric tests of the first home tab's feed, the PublicFragment at index 0, run against the
 * local JokeServer. Most tests start through startMain, publish posts with
 * FeedSteps.publishedByReview, and then drive the list by pull, tap or scroll. Rows are compared
 * by content, with the "last seen here" row read as "-1". networkErrorsShowAndRetry stops the
 * server and restarts it on the same port. cachedRowsFirstThenRefresh relies on rows that
 * DataManager stored during a first activity.
 */
package com.torvenix.mtdz.android.home;

import static com.torvenix.mtdz.android.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.util.LuRecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.torvenix.mtdz.android.model.DataManager;
import com.torvenix.mtdz.android.model.bean.JokeEntity;
import com.torvenix.mtdz.android.ui.activity.DetailsActivity;
import com.torvenix.mtdz.android.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import server.JokeServer;

/** The home feeds (PublicFragment) against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * Content of post 9, the post that publishedByReview("9") makes visible; several tests match
     * rows against it.
     */
    private static final String POST_9 = "同事问我周末干嘛了，我说在家思考人生，其实是睡了两天。";

    /**
     * Returns only once tab 0 holds rows and its pull header is closed, so callers can read or
     * pull the list straight away.
     */
    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(runUntil(() -> FeedSteps.settled(main, 0)));
        return main;
    }

    /** A pull puts a post published since on top, the "last seen here" row below it, and says how many came. */
    @Test
    public void pullPutsNewPostsOnTop() throws Exception {
        MainActivity main = startMain();
        RecyclerView list = FeedSteps.list(main, 0);
        List<String> before = FeedSteps.rows(list);
        // After the first load the "-1" row is last, so a pull that brings one post and moves that
        // row grows the list by one, not two.
        assertEquals("-1", before.get(before.size() - 1));
        FeedSteps.publishedByReview("9");
        FeedSteps.pull(main, 0);
        assertTrue(runUntil(() -> FeedSteps.rows(list).size() == before.size() + 1 && FeedSteps.settled(main, 0)));
        List<String> rows = FeedSteps.rows(list);
        assertEquals(Arrays.asList(POST_9, "-1"), rows.subList(0, 2));
        // The old rows, minus their trailing "-1", follow unchanged: with before of n rows, rows
        // has n+1, with post 9 at 0, "-1" at 1 and the other n-1 after.
        assertEquals(before.subList(0, before.size() - 1), rows.subList(2, rows.size()));
        assertEquals("1条新数据", FeedSteps.customToast());
        assertTrue(FeedSteps.shown(list, POST_9) != null);

        // A tap on "last seen here" refreshes too; the feed keeps one such row, under the newest batch.
        FeedSteps.publishedByReview("10");
        // Scrolling to position 1 puts the "-1" row on screen, since shown only matches views that
        // are shown.
        list.scrollToPosition(1);
        assertTrue(runUntil(() -> FeedSteps.shown(list, "上次看到这里，点击刷新") != null));
        FeedSteps.shown(list, "上次看到这里，点击刷新").performClick();
        assertTrue(runUntil(() -> FeedSteps.rows(list).size() == rows.size() + 1 && FeedSteps.settled(main, 0)));
        // The single "-1" row moves: post 10 on top, then "-1", then post 9, so the total grows by
        // only one.
        assertEquals(Arrays.asList("路边看到的神奇招牌", "-1", POST_9), FeedSteps.rows(list).subList(0, 3));
    }

    /** A tap on a row opens its details with the feed's keys and the row's position. */
    @Test
    public void tapOpensDetails() {
        MainActivity main = startMain();
        RecyclerView list = FeedSteps.list(main, 0);
        // Clicks the first child view, which is adapter row 0 while the list sits at its top.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        Bundle extras = next.getBundleExtra("bundle");
        assertEquals(FeedSteps.rows(list).get(0), ((JokeEntity) extras.getSerializable("JokeEntity")).getContent());
        // The extras are strings: this feed sends parent "best", child "-1" and the row position
        // as text.
        assertEquals("best", extras.getString("parent"));
        assertEquals("-1", extras.getString("child"));
        assertEquals("0", extras.getString("position"));
    }

    /** At the end the feed asks for more and appends it; with nothing left the end footer shows. */
    @Test
    public void loadMoreAtTheEnd() throws Exception {
        MainActivity main = startMain();
        RecyclerView list = FeedSteps.list(main, 0);
        int before = FeedSteps.rows(list).size();
        FeedSteps.publishedByReview("9");
        FeedSteps.publishedByReview("10");
        // Smooth scrolling to the last item, footer included, triggers load more, which fetches
        // the two posts published just before.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(runUntil(() -> FeedSteps.rows(list).size() == before + 2));
        assertTrue(FeedSteps.rows(list).containsAll(Arrays.asList(POST_9, "路边看到的神奇招牌")));
        // The footer goes back to Normal after the load; the second scroll finds nothing more, so
        // TheEnd shows and the count stays at before + 2.
        assertTrue(runUntil(() -> LuRecyclerViewStateUtils.getFooterViewState(list) == LoadingFooter.State.Normal));
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(runUntil(() -> LuRecyclerViewStateUtils.getFooterViewState(list) == LoadingFooter.State.TheEnd));
        assertEquals(before + 2, FeedSteps.rows(list).size());
    }

    /** Without the server: an empty feed shows the error page, a full one the error footer; both retry. */
    @Test
    public void networkErrorsShowAndRetry() throws Exception {
        // The port is kept so the server can come back on the same address the app already uses.
        int port = JokeServer.port();
        JokeServer.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = FeedSteps.page(main, 0).getView();
        // quiet is required too, so the retry click does not race pending looper work.
        assertTrue(runUntil(() -> FeedSteps.shown(page, "加载失败了") != null && FeedSteps.quiet()));
        JokeServer.start(port);
        ((View) FeedSteps.shown(page, "加载失败了").getParent()).performClick();
        RecyclerView list = FeedSteps.list(main, 0);
        // The retry fills the list with 9 rows and the error page is gone.
        assertTrue(runUntil(() -> FeedSteps.rows(list).size() == 9 && FeedSteps.shown(page, "加载失败了") == null));

        JokeServer.stop();
        // With the server stopped again, load more fails and the footer turns to NetWorkError;
        // scrollToPosition then brings the footer on screen for shown.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(runUntil(() -> LuRecyclerViewStateUtils.getFooterViewState(list) == LoadingFooter.State.NetWorkError));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(runUntil(() -> FeedSteps.shown(list, "网络不给力，点击重试") != null));
        assertEquals("网络不给力，请检查网络连接", ShadowToast.getTextOfLatestToast());
        JokeServer.start(port);
        ((View) FeedSteps.shown(list, "网络不给力，点击重试").getParent()).performClick();
        assertTrue(runUntil(() -> LuRecyclerViewStateUtils.getFooterViewState(list) == LoadingFooter.State.Normal));
        // The retried load more appends 8 rows to the 9 already shown.
        assertEquals(9 + 8, FeedSteps.rows(list).size());
    }

    /** The next start shows the cached rows at once, then refreshes by itself. */
    @Test
    public void cachedRowsFirstThenRefresh() throws Exception {
        MainActivity first = startMain();
        List<String> shown = FeedSteps.rows(FeedSteps.list(first, 0));
        // Waits until the cache holds every shown row except the "-1" row, so the second activity
        // has rows to read.
        assertTrue(runUntil(() -> DataManager.FindAllJoke("推荐").size() == shown.size() - 1));
        FeedSteps.publishedByReview("9");
        assertTrue(runUntil(FeedSteps::quiet));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = FeedSteps.list(main, 0);
        // The cached rows appear right after setup, before any looper step, and without the "-1"
        // row.
        assertEquals(shown.subList(0, shown.size() - 1), FeedSteps.rows(list));
        assertTrue(runUntil(() -> FeedSteps.rows(list).size() == shown.size() + 1));
        // The refresh that follows by itself puts post 9 and a fresh "-1" row on top, one row more
        // than the first activity showed.
        assertEquals(Arrays.asList(POST_9, "-1"), FeedSteps.rows(list).subList(0, 2));
    }
}
