/*
 * These Robolectric tests cover the profile page of another user, opened through the app's own
 * launcher so that the page gets the same extras the app sends. Each test logs a viewer in with
 * TestSupport.login, builds PersonActivity with open, and waits with idleUntil for text that
 * depends on the server. Taps go through the Steps helpers, which idle the main looper after each
 * click. Data that other users made is written to the server with Steps.call, and follow state is
 * read back the same way. The asserted counts depend on the data seeded on the server before the
 * tests run.
 */
package com.torvenix.mtdz.android.profile;

import static com.torvenix.mtdz.android.TestSupport.idleUntil;
import static com.torvenix.mtdz.android.profile.Steps.call;
import static com.torvenix.mtdz.android.profile.Steps.click;
import static com.torvenix.mtdz.android.profile.Steps.laidOut;
import static com.torvenix.mtdz.android.profile.Steps.next;
import static com.torvenix.mtdz.android.profile.Steps.page;
import static com.torvenix.mtdz.android.profile.Steps.state;
import static com.torvenix.mtdz.android.profile.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.TestSupport;
import com.torvenix.mtdz.android.account.ApiConstants;
import com.torvenix.mtdz.android.navigation.ActivityLauncher;
import com.torvenix.mtdz.android.ui.activity.AttentionOrFanActivity;
import com.torvenix.mtdz.android.ui.activity.PersonActivity;
import com.torvenix.mtdz.android.ui.activity.PublicWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonActivityTest {

    /**
     * The page is started from a plain Activity that is built but never set up, and the Intent
     * that Robolectric recorded as started is used to build PersonActivity. This means the test
     * goes through the launcher's real extras rather than hand-made ones. setup() then takes the
     * page through create, start and resume before it is returned.
     */
    private static PersonActivity open(String uid, String name, String isVip, String auth) {
        Activity from = Robolectric.buildActivity(Activity.class).get();
        ActivityLauncher.openPerson(from, uid, name, "", isVip, auth);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(PersonActivity.class, intent).setup().get();
    }

    /** Another user's page: header from the extras then the server, follow and unfollow move the fan count, lists, rules, report. */
    @Test
    public void otherUserPageFollowsAndReports() throws Exception {
        TestSupport.login("13800000004");
        PersonActivity person = open("1001", "段子手小王", "1", "认证段子手");
        assertEquals("段子手小王", text(person, R.id.tv_name));
        assertEquals(View.GONE, person.findViewById(R.id.tv_my_fragment_login).getVisibility());
        // The name is asserted without waiting because it comes from the extras, but the counts
        // only appear once the server answers, so the fan line is polled. Its format has two
        // spaces between the label and the number.
        assertTrue(idleUntil(() -> "粉丝  2".equals(text(person, R.id.tv_fan))));
        assertEquals("关注  1", text(person, R.id.tv_attention));
        assertEquals("简介:每天一个段子", text(person, R.id.tv_introduction));

        // The first tap follows the user and the fan count goes from 2 to 3. The second tap
        // unfollows and the count goes back to 2. After each tap, follow/check is asked for the
        // pair 1004 and 1001: "1" means following and "0" means not following.
        click(person.findViewById(R.id.img_attention));
        assertTrue(idleUntil(() -> "粉丝  3".equals(text(person, R.id.tv_fan))));
        assertEquals("1", call("follow/check", "myid", "1004", "uid", "1001").getJSONObject("data").getString("follow"));
        click(person.findViewById(R.id.img_attention));
        assertTrue(idleUntil(() -> "粉丝  2".equals(text(person, R.id.tv_fan))));
        assertEquals("0", call("follow/check", "myid", "1004", "uid", "1001").getJSONObject("data").getString("follow"));

        // On another user's tab, the first bound row of the list is child 1, because child 0 is
        // the header. Its delete icon must stay hidden.
        assertTrue(idleUntil(() -> "3篇投稿".equals(text(page(person, "投稿"), R.id.tv_joke_number))));
        RecyclerView posts = laidOut((RecyclerView) page(person, "投稿").findViewById(R.id.rv_public), 0);
        assertEquals(View.GONE, posts.getChildAt(1).findViewById(R.id.img_item_delete).getVisibility());
        assertEquals("TA还没有收藏过段子", state(page(person, "收藏")));
        // The comments tab is at index 2 and is selected first, because the pager only builds that
        // page when it is shown.
        View comments = Steps.tab(person, 2, "评论");
        assertEquals("1次评论", text(comments, R.id.tv_joke_number));
        RecyclerView commentList = laidOut((RecyclerView) comments.findViewById(R.id.rv_public), 0);
        assertEquals(View.GONE, commentList.getChildAt(1).findViewById(R.id.img_item_delete).getVisibility());

        // next both checks the started screen's class and takes its Intent off the queue. This way
        // each click is matched with its own screen.
        click(person.findViewById(R.id.tv_fan));
        Intent fans = next(person, AttentionOrFanActivity.class);
        assertEquals(ApiConstants.FAN_LIST_URL, fans.getStringExtra("url"));
        assertEquals("1001", fans.getStringExtra("uid"));
        click(person.findViewById(R.id.tv_attention));
        assertEquals(ApiConstants.ATTENTION_LIST_URL, next(person, AttentionOrFanActivity.class).getStringExtra("url"));
        click(person.findViewById(R.id.tv_empirical));
        assertEquals("1001", next(person, PublicWebActivity.class).getBundleExtra("bundle").getString("userID"));

        // The settings icon opens a report dialog. Picking the advert reason sends the report, and
        // the toast arrives only after the server answers.
        click(person.findViewById(R.id.img_my_set));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rb_report_ad));
        assertTrue(idleUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Another user's page lists only published posts and tells that user has no comments. */
    @Test
    public void emptyTabsOfAnotherUser() {
        TestSupport.login("13800000001");
        PersonActivity person = open("1004", "咪咪", "0", "");
        View comments = Steps.tab(person, 2, "评论");
        assertTrue(idleUntil(() -> "TA还没有发表过评论".equals(state(comments))));
        assertEquals("1篇投稿", text(page(person, "投稿"), R.id.tv_joke_number));
    }

    /** A login change leaves another user's page as it was: its next pages load, without delete icons. */
    @Test
    public void otherUserPageKeepsPagingAfterALoginChange() throws Exception {
        // Each round uploads a post for user 1001 through an upload task id, approves it as user
        // 1002 with check/action, and adds a comment by 1001 on post 2. After 21 rounds, user 1001
        // has 24 posts (3 seeded + 21) and 22 comments (1 + 21).
        for (int i = 0; i < 21; i++) {
            String task = call("joke/task", "userid", "1001").getJSONObject("data").getString("uploadTaskID");
            String id = call("joke/create", "creater", "1001", "biz_no", task, "type", "1", "content", "段子" + i)
                    .getJSONObject("data").getString("id");
            call("check/action", "uid", "1002", "joke_id", id, "type", "1");
            call("comment/publish", "uid", "1001", "joke_id", "2", "content", "评论" + i);
        }
        TestSupport.login("13800000004");
        PersonActivity person = open("1001", "段子手小王", "1", "认证段子手");
        // The middle tab is selected so that the posts page and the comments page both exist when
        // page() looks them up.
        Steps.tab(person, 1, "收藏");
        RecyclerView posts = page(person, "投稿").findViewById(R.id.rv_public);
        RecyclerView comments = page(person, "评论").findViewById(R.id.rv_public);
        assertTrue(idleUntil(() -> posts.getAdapter().getItemCount() == 21 && comments.getAdapter().getItemCount() == 21));

        // The viewer changes before the next pages are requested. The paging must keep loading for
        // the shown user, 1001.
        TestSupport.login("13800000002");
        for (RecyclerView list : new RecyclerView[]{posts, comments}) {
            // Each list is laid out at position 20, the end of the first page, and then gets an
            // idle scroll state, which is what requests the next page.
            laidOut(list, 20).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        }
        // header, 24 posts or 22 comments, footer
        assertTrue(idleUntil(() -> posts.getAdapter().getItemCount() == 26 && comments.getAdapter().getItemCount() == 24));
        // After the login change, the first comment row still has no delete icon.
        assertEquals(View.GONE, laidOut(comments, 0).getChildAt(1).findViewById(R.id.img_item_delete).getVisibility());
    }
}
