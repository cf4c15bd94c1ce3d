/*
 * These Robolectric tests cover the tap actions on the home feed rows of MainActivity against the
 * server: like and dislike, the share popup's share, collect and report, deleting one's own post,
 * liking and opening an inline top comment, and opening a picture. feed starts the screen,
 * optionally after a login, and waits until the JOKE_8 row is bound. row finds an attached row by
 * its text, and view fetches a child of that row. Each result is checked in the row's own text
 * and, where it matters, on the server through DetailsActivityTest.joke. Anything that happens
 * asynchronously is awaited with runUntil. The tall screen qualifier lets rows as far down as
 * JOKE_8 be bound without scrolling.
 */
package com.torvenix.mtdz.android.rows;

import static com.torvenix.mtdz.android.TestSupport.runUntil;
import static com.torvenix.mtdz.android.details.DetailsActivityTest.ask;
import static com.torvenix.mtdz.android.details.DetailsActivityTest.joke;
import static com.torvenix.mtdz.android.details.DetailsActivityTest.tapInPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.TestSupport;
import com.torvenix.mtdz.android.model.bean.JokeEntity;
import com.torvenix.mtdz.android.model.home.HomeModel;
import com.torvenix.mtdz.android.profile.Steps;
import com.torvenix.mtdz.android.ui.activity.DetailsActivity;
import com.torvenix.mtdz.android.ui.activity.MainActivity;
import com.torvenix.mtdz.android.ui.activity.PhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The actions on a row of the running home feed (JokeItemBinder), against the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class JokeRowActionsTest {

    /**
     * These texts pick rows out of the feed. JOKE_1 is post 1, JOKE_2 is post 2 and JOKE_8 is post
     * 8, matching the ids the tests use with joke() and in the Intents.
     */
    static final String JOKE_1 = "老师：你为什么上课睡觉？学生：因为下课要玩。";
    static final String JOKE_2 = "我问妈妈为什么我这么胖，妈妈说：因为你是我的心肝宝贝，宝贝都是要好好养的。";
    static final String JOKE_8 = "减肥第一天，晚饭只吃了一点点，然后又吃了一点点。";

    /** Logs the user in (when given) and starts the app's main screen until its feed shows rows. */
    static MainActivity feed(String phone) {
        // With a null phone, no login step runs before the feed opens.
        if (phone != null) {
            TestSupport.login(phone);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(runUntil(() -> row(activity, JOKE_8) != null));
        return activity;
    }

    /** The feed row showing the given text. */
    static View row(MainActivity activity, String content) {
        RecyclerView list = activity.findViewById(R.id.rv_public);
        // Only the children that are currently attached are searched, and the null list guard
        // covers the time before the feed is inflated. A null result means no row shows the text,
        // which one test uses to see a removed post.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_item_joke_content);
            if (text != null && content.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The generic return type lets callers assign the view to a TextView without a cast. A wrong
     * id or type shows up as a ClassCastException at that assignment.
     */
    static <T extends View> T view(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void likeAndDislikeOncePerPostWithAlreadyToasts() {
        // A like on post 1 moves its count from 3 to 4. A later dislike on the same post is
        // refused with a toast, and the server still holds 4. The same rule is then checked the
        // other way round on post 8, where the dislike count reaches 1 and a later like is
        // refused.
        MainActivity activity = feed(null);
        TextView zan = view(row(activity, JOKE_1), R.id.tv_item_joke_zan);
        assertEquals("3", zan.getText().toString());
        zan.performClick();
        assertTrue(runUntil(() -> "4".equals(zan.getText().toString())));
        view(row(activity, JOKE_1), R.id.tv_item_joke_unzan).performClick();
        assertEquals("你已经顶过了", ShadowToast.getTextOfLatestToast());
        assertEquals("4", joke("1").getGood_num());

        TextView unzan = view(row(activity, JOKE_8), R.id.tv_item_joke_unzan);
        unzan.performClick();
        assertTrue(runUntil(() -> "1".equals(unzan.getText().toString())));
        view(row(activity, JOKE_8), R.id.tv_item_joke_zan).performClick();
        assertEquals("你已经踩过了", ShadowToast.getTextOfLatestToast());
        assertEquals("1", joke("8").getLow_num());
    }

    @Test
    public void sharePopupSharesCollectsAndReports() {
        MainActivity activity = feed("13800000002");
        View share = view(row(activity, JOKE_1), R.id.tv_item_joke_share);
        share.performClick();
        tapInPopup(R.id.tv_share_qq);
        assertTrue(runUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(runUntil(() -> "3".equals(joke("1").getShare_num())));
        // The row's share count is updated in place to 3, the same value the server now holds.
        assertEquals("3", ((TextView) share).getText().toString());

        share.performClick();
        tapInPopup(R.id.tv_share_collection);
        assertTrue(runUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, joke("1").getKeep());
        share.performClick();
        tapInPopup(R.id.tv_share_collection);
        assertTrue(runUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, joke("1").getKeep());

        share.performClick();
        tapInPopup(R.id.tv_share_report);
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_report_other).performClick();
        assertTrue(runUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void deletesOwnPostOnlyAfterConfirm() throws Exception {
        // This login owns post 1, so only that row shows a delete icon and post 8's row does not.
        MainActivity activity = feed("13800000001");
        assertEquals(View.GONE, view(row(activity, JOKE_8), R.id.img_item_delete).getVisibility());
        View delete = view(row(activity, JOKE_1), R.id.img_item_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        tapInDialog(R.id.tv_cancel);
        // After a cancel, post 1 still exists on the server with its like count of 3.
        assertEquals("3", joke("1").getGood_num());

        Thread.sleep(600); // DebouncedClickListener takes taps 500 ms apart (wall clock)
        delete.performClick();
        tapInDialog(R.id.tv_sure);
        // After the confirm, the row leaves the list, the delete toast shows, and the server's
        // detail lookup for post 1 no longer succeeds.
        assertTrue(runUntil(() -> row(activity, JOKE_1) == null));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("ret 300", ask(cb -> HomeModel.GetJokeDetail("1", cb)));
    }

    /** Taps a button of the dialog once it shows (a DialogFragment shows on a later loop). */
    static void tapInDialog(int id) {
        // The dialog is polled until it is showing and contains the button, because tapping before
        // that would find no view.
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null));
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void likesInlineTopCommentAndItsTapOpensDetails() {
        MainActivity activity = feed("13800000002");
        // rcv_god is the row's inline list of top comments. Post 1 has exactly one. Liking it
        // moves 3 to 4 both in the row and in the server's first comment, and tapping the comment
        // opens DetailsActivity for post 1.
        RecyclerView god = row(activity, JOKE_1).findViewById(R.id.rcv_god);
        assertTrue(runUntil(() -> god.getChildCount() == 1));
        TextView like = view(god.getChildAt(0), R.id.joke_zan_num);
        assertEquals("3", like.getText().toString());
        like.performClick();
        assertTrue(runUntil(() -> "4".equals(like.getText().toString())));
        assertEquals("4", joke("1").getComment().get(0).getGoods());

        god.getChildAt(0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", ((JokeEntity) details.getBundleExtra("bundle").getSerializable("JokeEntity")).getJokeID());
    }

    /** A row the list hands to another post shows that post's top comments, or none; a tap on one opens that post. */
    @Test
    public void reusedRowShowsOnlyItsOwnPostsTopComments() throws Exception {
        // A comment is published on post 2 and then liked by three other users, so that post 2 has
        // a comment to show inline.
        String cid = Steps.call("comment/publish", "uid", "1004", "joke_id", "2", "comment_id", "", "content", "宝贝好养")
                .getJSONObject("data").getString("cid");
        for (String uid : new String[] {"1001", "1002", "1003"}) {
            Steps.call("comment/like", "uid", uid, "cid", cid);
        }
        MainActivity activity = feed(null);
        RecyclerView list = activity.findViewById(R.id.rv_public);
        View reused = row(activity, JOKE_1);
        assertTrue(runUntil(() -> row(activity, JOKE_2) != null));
        // Post 1's holder is bound again at post 8's position. After that the row no longer
        // contains an inline comment list.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(reused), list.getChildAdapterPosition(row(activity, JOKE_8)));
        assertEquals(null, reused.findViewById(R.id.rcv_god));

        // The same holder is now bound to post 2. It is measured at its own width with an
        // unspecified height and then laid out, so the inline list gets its child.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(reused), list.getChildAdapterPosition(row(activity, JOKE_2)));
        int width = View.MeasureSpec.makeMeasureSpec(reused.getWidth(), View.MeasureSpec.EXACTLY);
        reused.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        reused.layout(0, 0, reused.getWidth(), reused.getMeasuredHeight());
        RecyclerView god = reused.findViewById(R.id.rcv_god);
        assertEquals(1, god.getChildCount());
        assertEquals("宝贝好养", ((TextView) view(god.getChildAt(0), R.id.joke_content)).getText().toString());
        // The tap opens post 2, not post 1, which the reused row showed at first.
        god.getChildAt(0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("2", ((JokeEntity) details.getBundleExtra("bundle").getSerializable("JokeEntity")).getJokeID());
    }

    @Test
    public void pictureTapOpensPhotoViewerAtThatPicture() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        MainActivity activity = feed(null);
        // The grid belongs to post 4. Tapping its second cell, at index 1, must pass position 1
        // and post 4's entity to the viewer.
        ViewGroup grid = row(activity, "三连拍，一张比一张好笑").findViewById(R.id.nineGridImageView);
        grid.getChildAt(1).performClick();
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(1, photo.getIntExtra("position", -1));
        assertEquals("4", ((JokeEntity) photo.getSerializableExtra("photo")).getJokeID());
    }
}
