/*
 * Exercises the Me tab of MainActivity against the test server and its seed data for user 1001,
 * the account behind 13800000001. It covers the logged-out prompt, the header filled from the
 * server, the pages for posts, collects and comments, deletes behind a confirm dialog, paging with
 * retry, and the app being recreated. Tests change server data either through the screens or
 * directly with Steps.call, then wait with idleUntil until the views show the expected text. Where
 * a test stops JokeServer, it restarts it on the same port. The restarted server starts again from
 * its seed, so data added before the stop must be published again.
 */
package com.torvenix.mtdz.android.profile;

import static com.torvenix.mtdz.android.TestSupport.idleUntil;
import static com.torvenix.mtdz.android.TestSupport.settle;
import static com.torvenix.mtdz.android.profile.Steps.call;
import static com.torvenix.mtdz.android.profile.Steps.click;
import static com.torvenix.mtdz.android.profile.Steps.laidOut;
import static com.torvenix.mtdz.android.profile.Steps.next;
import static com.torvenix.mtdz.android.profile.Steps.page;
import static com.torvenix.mtdz.android.profile.Steps.state;
import static com.torvenix.mtdz.android.profile.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.github.jdsjlzx.util.LuRecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.TestSupport;
import com.torvenix.mtdz.android.account.ApiConstants;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.contribute.ContributeActivity;
import com.torvenix.mtdz.android.model.bean.JokeEntity;
import com.torvenix.mtdz.android.ui.activity.AttentionOrFanActivity;
import com.torvenix.mtdz.android.ui.activity.DetailsActivity;
import com.torvenix.mtdz.android.ui.activity.IntroduceMeActivity;
import com.torvenix.mtdz.android.ui.activity.LoginActivity;
import com.torvenix.mtdz.android.ui.activity.MainActivity;
import com.torvenix.mtdz.android.ui.activity.MyInformationActivity;
import com.torvenix.mtdz.android.ui.activity.PublicWebActivity;
import com.torvenix.mtdz.android.ui.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.JokeServer;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    /**
     * Clicking the mine radio button switches to the Me tab. settle lets the tab's pending work
     * run before a test reads it.
     */
    private static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_mine));
        settle();
        return main;
    }

    /** Logged out: the login prompt; logged in: the user from the server, its pages, edits, logout. */
    @Test
    public void meTabFollowsLoginEditsAndLogout() {
        MainActivity main = meTab();
        View me = main.findViewById(R.id.root_layout);
        View login = me.findViewById(R.id.tv_my_fragment_login);
        assertEquals(View.VISIBLE, login.getVisibility());
        // Logged out, the posts page shows a login hint instead of a list.
        assertEquals("登录后才能看到这里的内容", state(page(main, "投稿")));
        click(login);
        // next only checks that LoginActivity was started. The real login is done by TestSupport
        // below while the tab stays open.
        next(main, LoginActivity.class);

        // Logging in with the tab already open must refill the header, so the test waits for the
        // fan count rather than reopening the tab.
        TestSupport.login("13800000001");
        // The label has two spaces between word and number, as do the follow and experience labels
        // below.
        assertTrue(idleUntil(() -> "粉丝  2".equals(text(me, R.id.tv_fan))));
        assertEquals(View.GONE, login.getVisibility());
        assertEquals("段子手小王", text(me, R.id.tv_name));
        assertEquals("关注  1", text(me, R.id.tv_attention));
        assertEquals("经验  36", text(me, R.id.tv_empirical));
        assertEquals("1", text(me, R.id.tv_crown));
        assertEquals("认证段子手", text(me, R.id.tv_authentication));
        assertEquals("简介:每天一个段子", text(me, R.id.tv_introduction));
        // The posts count loads separately from the header, so it gets its own wait.
        assertTrue(idleUntil(() -> "3篇投稿".equals(text(page(main, "投稿"), R.id.tv_joke_number))));

        AppBarLayout bar = me.findViewById(R.id.app_bar_layout);
        // The bar collapses without animation, and 100 ms of main-looper time lets the offset
        // change reach its listeners. The collapsed bar then shows the name as a title, and
        // expanding hides it again.
        bar.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, me.findViewById(R.id.title_name).getVisibility());
        assertEquals("段子手小王", text(me, R.id.title_name));
        bar.setExpanded(true, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, me.findViewById(R.id.title_name).getVisibility());

        // Each header item opens its own screen. The fans and follows items open the same list
        // activity and differ only in the url extra.
        click(me.findViewById(R.id.tv_fan));
        Intent fans = next(main, AttentionOrFanActivity.class);
        assertEquals(ApiConstants.FAN_LIST_URL, fans.getStringExtra("url"));
        assertEquals("1001", fans.getStringExtra("uid"));
        click(me.findViewById(R.id.tv_attention));
        assertEquals(ApiConstants.ATTENTION_LIST_URL, next(main, AttentionOrFanActivity.class).getStringExtra("url"));
        click(me.findViewById(R.id.tv_empirical));
        // The experience page gets the user id inside a bundle extra, not as a plain extra.
        assertEquals("1001", next(main, PublicWebActivity.class).getBundleExtra("bundle").getString("userID"));
        click(me.findViewById(R.id.img_me_user));
        next(main, MyInformationActivity.class);
        click(me.findViewById(R.id.img_my_set));
        next(main, SettingActivity.class);

        IntroduceMeActivity intro = Robolectric.buildActivity(IntroduceMeActivity.class).setup().get();
        ((EditText) intro.findViewById(R.id.et_content)).setText("今天也要开心");
        // Saving the introduction must update the Me header that is already showing, without
        // reopening it.
        click(intro.findViewById(R.id.tv_right));
        assertTrue(idleUntil(() -> "简介:今天也要开心".equals(text(me, R.id.tv_introduction))));

        MyInformationActivity info = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
        // Logging out from the information screen must flip the already open Me tab back to its
        // logged-out state.
        click(info.findViewById(R.id.setting_exit));
        assertTrue(idleUntil(() -> login.getVisibility() == View.VISIBLE));
        assertFalse(AppConstants.isLoggedIn());
        assertEquals("登录后才能看到这里的内容", state(page(main, "投稿")));
    }

    /** Opened while offline, Me keeps the logged-in user and shows what the app stored of it. */
    @Test
    public void offlineKeepsTheUser() {
        TestSupport.login("13800000001");
        // A null active network makes the device look offline before the tab is built.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        View me = meTab().findViewById(R.id.root_layout);
        assertTrue(AppConstants.isLoggedIn());
        // Offline, the tab still treats the user as logged in and shows the stored name instead of
        // the login prompt.
        assertEquals(View.GONE, me.findViewById(R.id.tv_my_fragment_login).getVisibility());
        assertEquals("段子手小王", text(me, R.id.tv_name));
    }

    /** The system recreates the app: an open delete question closes; back on Me its pages show again. */
    @Test
    public void recreatedAppClosesDeleteQuestionAndShowsMyPages() {
        TestSupport.login("13800000001");
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        click(app.get().findViewById(R.id.rb_mine));
        View posts = page(app.get(), "投稿");
        assertTrue(idleUntil(() -> "3篇投稿".equals(text(posts, R.id.tv_joke_number))));
        // Child 0 of the list is its header, so child 1 is the first post. Its delete button opens
        // the confirm dialog that the recreate below must close.
        click(laidOut((RecyclerView) posts.findViewById(R.id.rv_public), 0).getChildAt(1).findViewById(R.id.img_item_delete));
        app.recreate();
        settle();
        Dialog question = ShadowDialog.getLatestDialog();
        assertFalse(question != null && question.isShowing());

        // This second recreate happens while the home tab is active. Returning to Me must show the
        // posts page and its count again.
        click(app.get().findViewById(R.id.rb_home));
        app.recreate();
        click(app.get().findViewById(R.id.rb_mine));
        View shown = page(app.get(), "投稿");
        assertTrue(idleUntil(() -> shown.isShown() && "3篇投稿".equals(text(shown, R.id.tv_joke_number))));
    }

    /** My posts, collects, comments: counts, tap to the post, delete after confirm, empty state. */
    @Test
    public void myPostsCollectsAndCommentsOpenAndDelete() throws Exception {
        // A collect is added directly on the server before login, so the tab's first load shows
        // one collect.
        call("joke/collect", "uid", "1001", "joke_id", "2");
        TestSupport.login("13800000001");
        MainActivity main = meTab();
        View posts = page(main, "投稿");
        RecyclerView postList = posts.findViewById(R.id.rv_public);
        assertTrue(idleUntil(() -> "3篇投稿".equals(text(posts, R.id.tv_joke_number))));
        assertEquals("1篇收藏", text(page(main, "收藏"), R.id.tv_joke_number));

        click(laidOut(postList, 0).getChildAt(1));
        JokeEntity opened = (JokeEntity) next(main, DetailsActivity.class).getBundleExtra("bundle").getSerializable("JokeEntity");
        // The first post under the header is joke 6.
        assertEquals("6", opened.getJokeID());
        click(postList.getChildAt(1).findViewById(R.id.img_item_delete));
        // Steps.confirm answers the dialog. The count must drop, and the server must agree.
        Steps.confirm();
        assertTrue(idleUntil(() -> "2篇投稿".equals(text(posts, R.id.tv_joke_number))));
        assertEquals("2", call("user/jokes", "creater", "1001", "uid", "1001").getJSONObject("data").getString("num"));
        // After the delete, the next post moves up to the first row.
        assertEquals("这张图我看了三遍才看懂", text(laidOut(postList, 0).getChildAt(1), R.id.tv_item_joke_content));

        View comments = page(main, "评论");
        RecyclerView commentList = laidOut((RecyclerView) comments.findViewById(R.id.rv_public), 0);
        assertEquals("1次评论", text(comments, R.id.tv_joke_number));
        click(commentList.getChildAt(1).findViewById(R.id.comments_detailed));
        // A comment row's detail link opens the post that was commented on, here joke 1.
        assertEquals("1", next(main, DetailsActivity.class).getBundleExtra("bundle").getString("jokeID"));
        click(commentList.getChildAt(1).findViewById(R.id.img_item_delete));
        Steps.confirm();
        assertTrue(idleUntil(() -> "你还没有发表过评论".equals(state(comments))));
        // Deleting the only comment leaves the empty state, and the server list is empty too.
        assertEquals(0, call("user/comments", "creater", "1001").getJSONArray("data").size());
    }

    /** Lists load 20 a page and the next on reaching the end; a new post refreshes my posts. */
    @Test
    public void listsLoadMoreAndFollowNewPosts() throws Exception {
        // Adding 21 posts and 21 comments for user 1001 gives more than one page of each.
        for (int i = 0; i < 21; i++) {
            String task = call("joke/task", "userid", "1001").getJSONObject("data").getString("uploadTaskID");
            call("joke/create", "creater", "1001", "biz_no", task, "type", "1", "content", "段子" + i);
            call("comment/publish", "uid", "1001", "joke_id", "2", "content", "评论" + i);
        }
        TestSupport.login("13800000001");
        MainActivity main = meTab();
        View posts = page(main, "投稿");
        RecyclerView postList = posts.findViewById(R.id.rv_public);
        RecyclerView commentList = page(main, "评论").findViewById(R.id.rv_public);
        // Both lists first show 21 items, which includes the first page of 20 rows.
        assertTrue(idleUntil(() -> postList.getAdapter().getItemCount() == 21 && commentList.getAdapter().getItemCount() == 21));
        // The header counts all posts, 24, not just the loaded page.
        assertEquals("24篇投稿", text(posts, R.id.tv_joke_number));
        for (RecyclerView list : new RecyclerView[]{postList, commentList}) {
            // Laying out position 20 and reporting an idle scroll is how a list sees its end and
            // asks for the next page.
            laidOut(list, 20).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        }
        // header, 24 posts or 22 comments, loading footer
        assertTrue(idleUntil(() -> postList.getAdapter().getItemCount() == 26 && commentList.getAdapter().getItemCount() == 24));

        ContributeActivity post = Robolectric.buildActivity(ContributeActivity.class,
                new Intent().putExtra("jokeType", 1)).setup().get();
        ((EditText) post.findViewById(R.id.public_pic_edit)).setText("刚写的段子");
        click(post.findViewById(R.id.public_pic_right));
        // Publishing from ContributeActivity refreshes the Me posts list. The new post appears
        // first, right under the header.
        assertTrue(idleUntil(() -> "25篇投稿".equals(text(laidOut(postList, 0), R.id.tv_joke_number))));
        assertEquals("刚写的段子", text(postList.getChildAt(1), R.id.tv_item_joke_content));
    }

    /** A failed next page shows the retry footer, a scroll does not skip it, a tap loads it; after a full page comes the next. */
    @Test
    public void failedNextPageRetriesOnATap() throws Exception {
        // After this, user 1001 has 24 posts and 42 comments, so the comments need three pages.
        publishAs1001(21, 41);
        TestSupport.login("13800000001");
        MainActivity main = meTab();
        RecyclerView postList = page(main, "投稿").findViewById(R.id.rv_public);
        RecyclerView commentList = page(main, "评论").findViewById(R.id.rv_public);
        RecyclerView[] lists = {postList, commentList};
        assertTrue(idleUntil(() -> postList.getAdapter().getItemCount() == 21 && commentList.getAdapter().getItemCount() == 21));

        int port = JokeServer.port();
        JokeServer.stop();
        // Scrolling to the end twice with the server down must leave the error footer each time,
        // so a failed page is never skipped.
        for (int scroll = 0; scroll < 2; scroll++) {
            for (RecyclerView list : lists) {
                laidOut(list, list.getAdapter().getItemCount() - 1).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
                assertTrue(idleUntil(() -> LuRecyclerViewStateUtils.getFooterViewState(list) == LoadingFooter.State.NetWorkError));
            }
        }
        JokeServer.start(port);
        // The restarted server is back to its seed, so the extra posts and comments are published
        // again.
        publishAs1001(21, 41); // the server starts again from its seed
        for (RecyclerView list : lists) {
            ((LuRecyclerViewAdapter) list.getAdapter()).getFooterView().performClick();
        }
        // header, 24 posts or 40 comments, footer
        assertTrue(idleUntil(() -> postList.getAdapter().getItemCount() == 26 && commentList.getAdapter().getItemCount() == 42));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The server is up, so the error footer that follows comes from the missing network.
        shadowOf(cm).setActiveNetworkInfo(null);
        laidOut(commentList, 41).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertTrue(idleUntil(() -> LuRecyclerViewStateUtils.getFooterViewState(commentList) == LoadingFooter.State.NetWorkError));
        shadowOf(cm).setActiveNetworkInfo(online);
        ((LuRecyclerViewAdapter) commentList.getAdapter()).getFooterView().performClick();
        // With the network back, a footer tap loads the last two comments: header, 42 comments and
        // footer make 44.
        assertTrue(idleUntil(() -> commentList.getAdapter().getItemCount() == 44));
    }

    /**
     * Posts and comments are added in one loop up to the larger count. Each post first takes an
     * upload task id, which it passes as biz_no, and every comment goes on joke 2.
     */
    private static void publishAs1001(int posts, int comments) throws Exception {
        for (int i = 0; i < Math.max(posts, comments); i++) {
            if (i < posts) {
                String task = call("joke/task", "userid", "1001").getJSONObject("data").getString("uploadTaskID");
                call("joke/create", "creater", "1001", "biz_no", task, "type", "1", "content", "段子" + i);
            }
            if (i < comments) {
                call("comment/publish", "uid", "1001", "joke_id", "2", "content", "评论" + i);
            }
        }
    }
}
