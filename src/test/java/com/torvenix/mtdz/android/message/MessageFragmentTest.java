/*
 * Tests the Messages page of MainActivity, which has two NotificationFragment tabs titled "互动" and
 * "通知". The tabs are filled from server messages that are also stored in DataManager. The static
 * helpers are shared with JpushReceiverTest. call runs one HomeModel request and waits for code
 * 200. openMessages builds the main screen and waits until OkHttp has no calls left. list finds a
 * tab's RecyclerView, firstRow lays it out to get a row, state reads the StateView text, and find
 * searches a view tree for a text. The tests cover a row's content and actions, the not-logged-in
 * and empty states, and which actions yield which messages.
 */
package com.torvenix.mtdz.android.message;

import static com.torvenix.mtdz.android.TestSupport.idleUntil;
import static com.torvenix.mtdz.android.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.TestSupport;
import com.torvenix.mtdz.android.model.DataManager;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.bean.MessageBean;
import com.torvenix.mtdz.android.model.home.HomeModel;
import com.torvenix.mtdz.android.receiver.MessageSync;
import com.torvenix.mtdz.android.ui.activity.MainActivity;
import com.torvenix.mtdz.android.ui.activity.PersonActivity;
import com.torvenix.mtdz.android.ui.fragment.NotificationFragment;
import com.torvenix.mtdz.android.widget.StateView;
import com.torvenix.mtdz.android.widget.UserHeadView;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Dispatcher;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    /** Runs one model call and waits for the server's 200. */
    static void call(Consumer<NewInterface> request) {
        // Zero means no reply yet. onSucceed stores the server's code and onError stores -1, so
        // the wait ends on either outcome.
        final AtomicInteger ret = new AtomicInteger();
        request.accept(new NewInterface() {
            @Override
            public void onSucceed(int code, String info, JSONObject data) {
                ret.set(code);
            }

            @Override
            public void onError(Call call, Exception e) {
                ret.set(-1);
            }
        });
        // The wait's result is not checked; the equality check with 200 below reports a missing or
        // failed reply.
        idleUntil(() -> ret.get() != 0);
        assertEquals(200, ret.get());
    }

    /** The list view of the tab with this title (a page of the Messages screen). */
    static RecyclerView list(MainActivity main, String title) {
        // Searches the child fragments of every top-level fragment for the NotificationFragment
        // whose ARGUMENT equals the title. If no tab matches, it throws an AssertionError.
        for (Fragment screen : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : screen.getChildFragmentManager().getFragments()) {
                if (f instanceof NotificationFragment && title.equals(f.getArguments().getString(NotificationFragment.ARGUMENT))) {
                    return f.getView().findViewById(R.id.rcv_message);
                }
            }
        }
        throw new AssertionError("no tab " + title);
    }

    static View firstRow(RecyclerView list) {
        // A RecyclerView creates child views only during layout, so the list is measured and laid
        // out at a fixed 720 by 1280 size. getChildAt(0) is then the first row, or null if the
        // adapter is empty.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getChildAt(0);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The text the tab's state view shows, or null while the list shows. */
    static String state(RecyclerView list) {
        // The list's grandparent is the tab's page, and the StateView is one of its children. Its
        // third child is cast to a TextView for the message. The method returns null when no
        // StateView is visible.
        ViewGroup page = (ViewGroup) list.getParent().getParent();
        for (int i = 0; i < page.getChildCount(); i++) {
            View v = page.getChildAt(i);
            if (v instanceof StateView && v.getVisibility() == View.VISIBLE) {
                return ((TextView) ((ViewGroup) v).getChildAt(2)).getText().toString();
            }
        }
        return null;
    }

    /** Starts the main screen on the Messages tab and waits until its requests are answered. */
    static MainActivity openMessages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_message).performClick();
        // Uses OkHttpUtils' shared client, so every request the screen makes through it is
        // counted. The wait ends when the running and queued counts add up to zero.
        Dispatcher requests = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        idleUntil(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0);
        // Runs whatever main-thread work is still queued after the last call ends.
        settle();
        return main;
    }

    @Test
    public void commentByOtherUserShowsAsMessageAndOpensPost() {
        // User 1002 comments on post 1, and user 1001 then sees the comment as an unread message.
        TestSupport.login("13800000002");
        call(cb -> HomeModel.PublishComment("1", "", "笑死我了", cb));
        TestSupport.login("13800000001");
        MainActivity main = openMessages();
        RecyclerView list = list(main, "互动");
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        View row = firstRow(list);
        assertEquals("开心果", text(row, R.id.tv_item_name));
        assertEquals("评论了你的段子：笑死我了", text(row, R.id.tv_item_joke_content));
        assertEquals("老师：你为什么上课睡觉？学生：因为下课要玩。", text(row, R.id.tv_item_joke_content_1));
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_item_icon_new).getVisibility());

        // a tap opens the post and marks the message read, here and in storage
        row.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("1", next.getBundleExtra("bundle").getString("jokeID"));
        // firstRow lays the list out again, so the rebound row shows the read state without the
        // "new" badge.
        assertEquals(View.GONE, firstRow(list).findViewById(R.id.img_item_icon_new).getVisibility());
        assertTrue(DataManager.FindAllMessage("互动").get(0).isLook());

        // the avatar opens the sender's page
        row = firstRow(list);
        ((UserHeadView) row.findViewById(R.id.img_head)).getHeadView().performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("userID"));

        // a long press asks, then deletes; the empty state follows
        row.performLongClick();
        // Finds the dialog's confirm button by its text "确定" anywhere in the window's view tree.
        View ok = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ok.performClick();
        // Lets the deletion finish before the adapter, the store and the state view are checked.
        settle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(DataManager.FindAllMessage("互动").isEmpty());
        assertEquals(main.getString(R.string.state_empty), state(list));
    }

    @Test
    public void listFollowsLoginState() {
        // Before login the "通知" tab shows the not-logged-in state. After logging in with no
        // messages it shows the empty state, without the screen being reopened.
        MainActivity main = openMessages();
        RecyclerView list = list(main, "通知");
        assertEquals(main.getString(R.string.state_not_login), state(list));
        TestSupport.login("13800000003");
        settle();
        assertEquals(main.getString(R.string.state_empty), state(list));
    }

    /** Others' comment, reply, like and follow give 互动 messages, one's own none; a verdict gives a 通知. */
    @Test
    public void serverGivesInteractionAndNoticeMessages() {
        TestSupport.login("13800000002");
        // As 1002: a comment on post 1, a reply to comment 3, a like on post 3, then an unfollow
        // and a follow of 1001. The five calls yield four messages, one of them a single follow
        // message.
        call(cb -> HomeModel.PublishComment("1", "", "好", cb));
        call(cb -> HomeModel.PublishComment("1", "3", "是的", cb));
        call(cb -> HomeModel.goodOrBad(true, "3", cb));
        call(cb -> HomeModel.followUpOrDown("1002", "1001", false, cb));
        call(cb -> HomeModel.followUpOrDown("1002", "1001", true, cb));
        TestSupport.login("13800000001");
        // User 1001's own comment yields no message, and the CheckAction call gives user 1001 no
        // notice either.
        call(cb -> HomeModel.PublishComment("1", "", "自己评论", cb));
        HomeModel.CheckAction(RuntimeEnvironment.getApplication(), null, "9", "1");
        // Fetches directly instead of waiting for a push.
        MessageSync.fetchNewMessages();
        idleUntil(() -> DataManager.FindAllMessage("互动").size() == 4);
        settle();
        List<MessageBean> exs = DataManager.FindAllMessage("互动");
        assertEquals(4, exs.size());
        // The stored messages come back newest first, the reverse of the order the actions were
        // sent.
        assertEquals("关注了你", exs.get(0).getContent());
        assertEquals("赞了你的段子", exs.get(1).getContent());
        assertEquals("回复了你的评论：是的", exs.get(2).getContent());
        assertEquals("评论了你的段子：好", exs.get(3).getContent());
        assertEquals("1002", exs.get(3).getUid());
        assertTrue(DataManager.FindAllMessage("通知").isEmpty());

        // The notice is found under user 1002, whose interaction tab is empty.
        TestSupport.login("13800000002");
        MainActivity main = openMessages();
        RecyclerView list = list(main, "通知");
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        View row = firstRow(list);
        assertEquals("审核通知", text(row, R.id.tv_item_name));
        assertEquals("你的投稿已通过审核", text(row, R.id.tv_item_joke_content));
        assertEquals(main.getString(R.string.state_empty), state(list(main, "互动")));
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text, or null
     * if there is none.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
