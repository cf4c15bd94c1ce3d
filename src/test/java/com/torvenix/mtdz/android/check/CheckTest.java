/*
 * Robolectric tests of the review page against the local test server. They cover opening it from
 * the Home and Video icons, the first-use guide, the cards, the verdict buttons and swipes, and
 * the error page's retry. The helpers lay out the pager at a fixed 480x800 to read its cards and
 * walk the view tree for shown text. They also post as other users straight to the server over
 * HTTP and read an author's post states through UserModel. Every test logs in through
 * TestSupport.login.
 */
package com.torvenix.mtdz.android.check;

import static com.torvenix.mtdz.android.TestSupport.idleUntil;
import static com.torvenix.mtdz.android.TestSupport.login;
import static com.torvenix.mtdz.android.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.bean.JokeEntity;
import com.torvenix.mtdz.android.model.user.UserModel;
import com.torvenix.mtdz.android.ui.activity.CheckActivity;
import com.torvenix.mtdz.android.ui.activity.LoginActivity;
import com.torvenix.mtdz.android.ui.activity.MainActivity;
import com.torvenix.mtdz.android.ui.fragment.HomeFragment;
import com.torvenix.mtdz.android.ui.fragment.VideoFragment;
import com.torvenix.mtdz.android.util.UserPrefs;
import com.torvenix.mtdz.android.widget.CheckGuideDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.JokeServer;

@RunWith(RobolectricTestRunner.class)
public class CheckTest {

    private static CheckActivity openCheck() {
        CheckActivity activity = Robolectric.buildActivity(CheckActivity.class).setup().get();
        // settle() lets the page's first answers arrive before a test looks at it.
        settle();
        return activity;
    }

    /** The pager after a layout pass. */
    private static RecyclerView pager(CheckActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.rcv_check);
        // Measuring and laying out at 480x800 on every call makes the pager place its current
        // cards before they are read, so adapter changes show up.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    private static int count(CheckActivity activity) {
        return pager(activity).getAdapter().getItemCount();
    }

    /** The card the pager shows now. */
    private static View front(CheckActivity activity) {
        return pager(activity).getChildAt(0);
    }

    /** The shown view under v that has this text, or null. */
    private static View find(View v, String text) {
        // A view that is not VISIBLE hides its whole subtree, so text inside a gone layout does
        // not count.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        View found = null;
        // The search stops at the first match in child order.
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = find(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    private static boolean shows(CheckActivity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    private static String text(View card) {
        return ((TextView) card.findViewById(R.id.tv_check_content)).getText().toString();
    }

    /** A swipe (fling) across pages, left to settle as the pager does. */
    private static void swipeTo(CheckActivity activity, int position) {
        RecyclerView rv = pager(activity);
        rv.smoothScrollToPosition(position);
        // The first round always runs so that the scroll can start. After that, 50 ms steps of
        // looper time continue until the pager is idle, for at most 100 rounds.
        for (int i = 0; i < 100 && (i == 0 || rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        settle();
    }

    private static String server(String path, FormBody.Builder form) throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1:" + JokeServer.port() + "/" + path).post(form.build()).build();
        // The answer is parsed as JSON and only its "data" field is returned, as a string.
        return JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string()).getString("data");
    }

    /** Another user posts (type "1" text, "2" video): it waits for review. */
    private static void post(String uid, String type, String content) throws Exception {
        // The upload takes three steps: get a task id, PUT a three-byte file at video/<task>.mp4,
        // then create the post with the task as biz_no and the file as video_url. The file is
        // uploaded for text posts as well.
        String task = JSON.parseObject(server("joke/task", new FormBody.Builder().add("userid", uid))).getString("uploadTaskID");
        String video = "video/" + task + ".mp4";
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + JokeServer.port() + "/upload/" + video)
                .put(RequestBody.create(null, new byte[]{1, 2, 3})).build()).execute().close();
        server("joke/create", new FormBody.Builder().add("creater", uid).add("type", type).add("content", content)
                .add("biz_no", task).add("video_url", video));
    }

    /** The author's own post list as the app asks for it ("投稿"): post text to audit_status. */
    private static JSONObject statesOf(String author) {
        final JSONObject states = new JSONObject();
        UserModel.getUserJokeList(RuntimeEnvironment.getApplication(), "t", UserModel.titleContribute, author, 1, new NewInterface() {
            @Override
            public void onSucceed(int code, String response, JSONObject entity) {
                for (JokeEntity j : JSON.parseArray(JSON.parseObject(response).getString("datas"), JokeEntity.class)) {
                    // Each post's content is mapped to its audit_status, so a later post with the
                    // same content would overwrite an earlier one.
                    states.put(j.getContent(), j.getAudit_status());
                }
                // "done" marks that an answer came: true on success, false on error. idleUntil
                // waits for this key.
                states.put("done", true);
            }

            @Override
            public void onError(Call call, Exception e) {
                states.put("done", false);
            }
        });
        idleUntil(() -> states.containsKey("done"));
        return states;
    }

    /** The review icon of Home and Video: logged out it opens login, logged in the review page. */
    @Test
    public void reviewIconOpensLoginThenCheck() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        View home = null, video = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) home = f.getView().findViewById(R.id.img_right);
            if (f instanceof VideoFragment) video = f.getView().findViewById(R.id.img_right);
        }
        // Drains the activities started while MainActivity started, so each assertion below reads
        // only the activity its own click started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            settle();
        }
        home.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // login returns only once the login screen is finishing and a user is stored, so the next
        // tap sees a logged-in user.
        login("13800000001");
        home.performClick();
        assertEquals(CheckActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        settle();
        video.performClick();
        assertEquals(CheckActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** First use shows the guide once; cards show text or pictures; "bad" removes the card; back closes. */
    @Test
    public void guideCardsAndBack() {
        login("13800000001");
        CheckActivity activity = openCheck();
        Dialog guide = ShadowDialog.getLatestDialog();
        // Unlike the other tests, this one leaves the first-use flag alone, so the guide appears.
        assertTrue(guide instanceof CheckGuideDialog && guide.isShowing());
        ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
        settle();
        assertFalse(guide.isShowing());
        // Closing the guide clears the first-use flag, which keeps the guide away when the page is
        // opened again at the end.
        assertFalse(UserPrefs.isFirst());

        // seed: post 9 (text, by 1002) and 10 (picture, by 1003) wait for review
        assertTrue(idleUntil(() -> count(activity) == 2));
        View card = front(activity);
        assertTrue(text(card).startsWith("同事问我"));
        assertEquals(View.GONE, card.findViewById(R.id.ll_head_img).getVisibility());
        // "bad" removes the front text post. Post 10, a picture post, is left, with its picture
        // row shown and its video player hidden.
        card.findViewById(R.id.tv_item_bad).performClick();
        settle();
        card = front(activity);
        assertEquals(1, count(activity));
        assertEquals("路边看到的神奇招牌", text(card));
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_head_img).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.custom_videoplayer_standard).getVisibility());

        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
        // Clearing the recorded dialogs lets the null check below show that reopening brings no
        // guide.
        ShadowDialog.reset();
        openCheck();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Posts of other users judged from the app: a fling over two cards skips both, "good"
     * publishes, "bad" rejects; the next batch comes after the last card's id; then the empty page.
     * Each verdict lands on its post: skipped ones stay under review and are not offered again.
     */
    @Test
    public void verdictsReachTheRightPosts() throws Exception {
        // Clearing the first-use flag keeps the guide from covering the cards.
        UserPrefs.setFirst(false);
        post("1004", "2", "视频投稿");
        post("1004", "1", "第二条投稿");
        login("13800000001");
        CheckActivity activity = openCheck();
        assertTrue(idleUntil(() -> count(activity) == 4));     // 9, 10 (seed) and these two

        swipeTo(activity, 2);                                   // skips 9 and 10 at once
        View card = front(activity);
        assertEquals("视频投稿", text(card));
        assertEquals(View.VISIBLE, card.findViewById(R.id.custom_videoplayer_standard).getVisibility());
        // This post is made after the first batch loaded, so it can only reach the app through the
        // next batch.
        post("1004", "1", "第三条投稿");                        // after the first batch
        card.findViewById(R.id.tv_item_good).performClick();   // published; one card left
        // After "good", one card is left (the second post), and the next batch adds the third
        // post, for 2 in all.
        assertTrue(idleUntil(() -> count(activity) == 2));     // the next batch: the third post
        assertEquals("第二条投稿", text(front(activity)));

        swipeTo(activity, 1);                                   // skips the second
        // The skipped card leaves the adapter, so only the third post remains.
        assertEquals(1, count(activity));
        front(activity).findViewById(R.id.tv_item_bad).performClick();   // rejected
        settle();
        assertEquals(0, count(activity));
        assertTrue(shows(activity, "暂时没有新的段子"));

        activity.finish();
        // A new page shows the empty state again: skipped posts are not offered a second time,
        // even though they are still under review.
        CheckActivity again = openCheck();
        assertTrue(idleUntil(() -> shows(again, "暂时没有新的段子")));
        assertEquals(0, count(again));

        login("13800000004");
        // Waiting for the id makes sure 1004 is the stored user before the list is requested as
        // that user.
        idleUntil(() -> "1004".equals(AppConstants.getCurrentUserId()));
        JSONObject states = statesOf("1004");
        // Per the verdicts above: the published video reads "2", the skipped second post "1" and
        // the rejected third post "3".
        assertEquals("2", states.getString("视频投稿"));
        assertEquals("1", states.getString("第二条投稿"));
        assertEquals("3", states.getString("第三条投稿"));
    }

    /** The server does not answer: the error page; a tap on it asks again and the cards come. */
    @Test
    public void errorPageRetries() throws Exception {
        UserPrefs.setFirst(false);
        login("13800000001");
        // The port is kept because the app's server address was fixed with it at start, so the
        // restart has to reuse it.
        int port = JokeServer.port();
        JokeServer.stop();
        CheckActivity activity = openCheck();
        String error = activity.getString(R.string.state_error);
        assertTrue(idleUntil(() -> shows(activity, error)));
        // The server is restarted before the tap so that the retried request finds it. The tap
        // goes to the parent of the error text.
        JokeServer.start(port);
        ((View) find(activity.getWindow().getDecorView(), error).getParent()).performClick();
        // The retried request brings back the two seed posts.
        assertTrue(idleUntil(() -> count(activity) == 2));
        assertFalse(shows(activity, error));
    }
}
