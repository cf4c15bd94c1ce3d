/*
 * Exercises the fans/follows list screen and the recommendation screen through their views against
 * the test server. Each test first seeds users with fansOf, logs in, then opens the screen with
 * the extras the Me tab would send. Where a tap changes follow state, the test checks both the
 * row's label and toast and, through follows, what the server itself records. Stopping and
 * restarting JokeServer on the same port lets a test make a request fail and then succeed.
 */
package com.torvenix.mtdz.android.profile;

import static com.torvenix.mtdz.android.TestSupport.idleUntil;
import static com.torvenix.mtdz.android.profile.Steps.call;
import static com.torvenix.mtdz.android.profile.Steps.click;
import static com.torvenix.mtdz.android.profile.Steps.laidOut;
import static com.torvenix.mtdz.android.profile.Steps.next;
import static com.torvenix.mtdz.android.profile.Steps.state;
import static com.torvenix.mtdz.android.profile.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.TestSupport;
import com.torvenix.mtdz.android.account.ApiConstants;
import com.torvenix.mtdz.android.ui.activity.AttentionOrFanActivity;
import com.torvenix.mtdz.android.ui.activity.PersonActivity;
import com.torvenix.mtdz.android.ui.activity.RecommendAttentionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.JokeServer;

@RunWith(RobolectricTestRunner.class)
public class FollowListsTest {

    /** The list the Me tab opens: fans (isFan) or follows of uid. */
    private static AttentionOrFanActivity list(boolean isFan, String uid) {
        // The title and url follow isFan, so one screen serves both lists; uid picks whose list is
        // shown.
        Intent intent = new Intent().putExtra("isFan", isFan).putExtra("uid", uid).putExtra("title", isFan ? "粉丝" : "关注")
                .putExtra("url", isFan ? ApiConstants.FAN_LIST_URL : ApiConstants.ATTENTION_LIST_URL);
        // setup takes the activity through create, start and resume, so its first page request is
        // already under way when this returns.
        return Robolectric.buildActivity(AttentionOrFanActivity.class, intent).setup().get();
    }

    private static boolean follows(String me, String uid) throws Exception {
        // Asks the server directly, bypassing the screen, whether me follows uid; a follow value
        // of 1 means yes.
        return call("follow/check", "myid", me, "uid", uid).getJSONObject("data").getIntValue("follow") == 1;
    }

    /** Fans come 20 a page with more at the end; a fan can be followed back and unfollowed from the row; a tap opens the user. */
    @Test
    public void fansListPagesFollowsBackAndOpensUser() throws Exception {
        // Twenty-one fans are one more than a page, so a second page must be fetched.
        Steps.fansOf("1001", 21);
        TestSupport.login("13800000001");
        AttentionOrFanActivity fans = list(true, "1001");
        RecyclerView rows = fans.findViewById(R.id.rv_attentionorfan);
        // 21 items are the first 20 rows plus the footer, which sits at position 20.
        assertTrue(idleUntil(() -> rows.getAdapter().getItemCount() == 21));
        // Bringing the footer position into view is what triggers the next page.
        laidOut(rows, 20);
        // Going from 21 to 24 items means the second page added three rows.
        assertTrue(idleUntil(() -> rows.getAdapter().getItemCount() == 24));

        View first = laidOut(rows, 0).getChildAt(0);
        assertEquals("开心果", text(first, R.id.tv_attention_username));
        // "+ 关注" on a fan's row means the viewer does not yet follow that fan.
        assertEquals("+ 关注", text(first, R.id.tv_attentionorfan_attention));
        click(first.findViewById(R.id.tv_attentionorfan_attention));
        assertTrue(idleUntil(() -> "已关注".equals(text(laidOut(rows, 0).getChildAt(0), R.id.tv_attentionorfan_attention))));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // The server confirms the follow: the first fan is user 1002.
        assertTrue(follows("1001", "1002"));
        // The same button now unfollows, and both the label and server state go back.
        click(rows.getChildAt(0).findViewById(R.id.tv_attentionorfan_attention));
        assertTrue(idleUntil(() -> "+ 关注".equals(text(laidOut(rows, 0).getChildAt(0), R.id.tv_attentionorfan_attention))));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertTrue(!follows("1001", "1002"));

        click(rows.getChildAt(0).findViewById(R.id.tv_attention_username));
        // next returns the started Intent, here checked to carry the tapped user's id.
        assertEquals("1002", next(fans, PersonActivity.class).getStringExtra("userID"));
    }

    /** A later page the server cannot give offers a retry in the footer; a follow the server refuses changes nothing. */
    @Test
    public void failedPageOffersRetryAndRefusedFollowKeepsTheRow() throws Exception {
        Steps.fansOf("1001", 21);
        TestSupport.login("13800000001");
        AttentionOrFanActivity fans = list(true, "1001");
        RecyclerView rows = fans.findViewById(R.id.rv_attentionorfan);
        assertTrue(idleUntil(() -> rows.getAdapter().getItemCount() == 21));
        int port = JokeServer.port();
        // With the server down, the next page request cannot succeed.
        JokeServer.stop();
        laidOut(rows, 20);
        // The footer at position 20 turns into the retry prompt instead of rows.
        assertTrue(idleUntil(() -> "加载出错，点击重试！".equals(text(laidOut(rows, 20), R.id.load_more_text))));

        JokeServer.start(port);   // a fresh server: the users registered above are gone
        // The tap goes two levels up from the footer text, not to the text view.
        click((View) rows.findViewById(R.id.load_more_text).getParent().getParent());
        // The fresh server no longer has the extra fans, so the retried page is empty and the
        // footer reports no more data.
        assertTrue(idleUntil(() -> "没有更多数据了".equals(text(laidOut(rows, 20), R.id.load_more_text))));
        // Row 2 is a fan from the first page whose user the fresh server no longer knows.
        View gone = laidOut(rows, 0).getChildAt(2);
        assertEquals("粉丝0", text(gone, R.id.tv_attention_username));
        click(gone.findViewById(R.id.tv_attentionorfan_attention));
        // settle lets the refused request finish before the checks, so the unchanged label is not
        // just a pending request.
        TestSupport.settle();
        assertNotEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("+ 关注", text(laidOut(rows, 0).getChildAt(2), R.id.tv_attentionorfan_attention));
    }

    /** An empty own follows list leads to the recommendations: follow one (its row goes), another batch, then the list has it. */
    @Test
    public void ownEmptyFollowsLeadToRecommendations() throws Exception {
        // The seeded fans give the recommendation list enough users to fill its batches.
        Steps.fansOf("1001", 21);
        TestSupport.login("13800000004");
        AttentionOrFanActivity own = list(false, "1004");
        // User 1004 follows no one, so the list shows its empty-state text and the right button
        // offers recommendations.
        assertTrue(idleUntil(() -> "你还没有关注任何人哦~".equals(state(own.getWindow().getDecorView()))));
        assertEquals("推荐关注", text(own, R.id.tv_right));
        click(own.findViewById(R.id.tv_right));
        // next only checks which activity was started; the recommendation screen is then built
        // directly.
        next(own, RecommendAttentionActivity.class);

        RecommendAttentionActivity recommend = Robolectric.buildActivity(RecommendAttentionActivity.class).setup().get();
        RecyclerView rows = recommend.findViewById(R.id.rv_attentionorfan);
        // The recommendation screen shows a batch of 20 users.
        assertTrue(idleUntil(() -> rows.getAdapter().getItemCount() == 20));
        View first = laidOut(rows, 0).getChildAt(0);
        assertEquals("段子手小王", text(first, R.id.tv_attention_username));
        click(first.findViewById(R.id.tv_attentionorfan_attention));
        // The row is removed at once on the tap, before the server answers, so the count is
        // checked without waiting.
        assertEquals(19, rows.getAdapter().getItemCount());
        // The toast and the server check then confirm the follow itself succeeded.
        assertTrue(idleUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(follows("1004", "1001"));

        assertEquals("开心果", text(laidOut(rows, 0).getChildAt(0), R.id.tv_attention_username));
        // The right button fetches another batch, whose first user differs from 开心果.
        click(recommend.findViewById(R.id.tv_right));
        assertTrue(idleUntil(() -> rows.getAdapter().getItemCount() == 20));
        assertNotEquals("开心果", text(laidOut(rows, 0).getChildAt(0), R.id.tv_attention_username));
        click(rows.getChildAt(0).findViewById(R.id.img_head));
        // A tap on the avatar opens that user; the recommended ids asserted here all begin with
        // "50".
        assertTrue(next(recommend, PersonActivity.class).getStringExtra("userID").startsWith("50"));

        AttentionOrFanActivity after = list(false, "1004");
        RecyclerView followed = after.findViewById(R.id.rv_attentionorfan);
        // 2 items are the one followed user plus the footer.
        assertTrue(idleUntil(() -> followed.getAdapter().getItemCount() == 2));
        assertEquals("已关注", text(laidOut(followed, 0).getChildAt(0), R.id.tv_attentionorfan_attention));
    }
}
