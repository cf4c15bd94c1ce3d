/*
 * Robolectric tests of DetailsActivity run against post, comment and user data reached through
 * HomeModel's calls. A post is opened either with its JokeEntity or with only its id inside the
 * "bundle" extra, and the screen is checked through its RecyclerView: the post header is row 0,
 * comments follow and a load-more footer ends the list. joke() and ask() re-read counts through
 * the model calls after a UI action, so each test checks the stored state as well as the screen.
 * No network is set up by clearing the ConnectivityManager shadow's active network, and the saved
 * NetworkInfo is put back before retrying.
 */
package com.torvenix.mtdz.android.details;

import static com.torvenix.mtdz.android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.TestSupport;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.bean.JokeEntity;
import com.torvenix.mtdz.android.model.home.HomeModel;
import com.torvenix.mtdz.android.ui.activity.DetailsActivity;
import com.torvenix.mtdz.android.ui.activity.PersonActivity;
import com.torvenix.mtdz.android.ui.activity.PhotoActivity;
import com.torvenix.mtdz.android.util.NetworkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.Consumer;

import butterknife.internal.DebouncingOnClickListener;

import okhttp3.Call;

/** DetailsActivity against the server replacement; a tall screen shows the comments at once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class DetailsActivityTest {

    /** Runs one of the app's model calls; gives its data, or "ret N" when the answer is not 200. */
    public static String ask(Consumer<NewInterface> request) {
        // A one-element array lets the anonymous callback write the result back.
        final String[] out = new String[1];
        request.accept(new NewInterface() {
            @Override
            public void onSucceed(int ret, String data, JSONObject all) {
                // A non-200 answer becomes "ret N", so callers can tell it from real data.
                out[0] = ret == 200 ? data : "ret " + ret;
            }

            @Override
            public void onError(Call c, Exception e) {
                out[0] = "error " + e;
            }
        });
        TestSupport.runUntil(() -> out[0] != null);
        return out[0];
    }

    public static JokeEntity joke(String id) {
        // Parses the detail data into a JokeEntity, letting tests compare stored counts and flags
        // with what the screen shows.
        return JSON.parseObject(ask(cb -> HomeModel.GetJokeDetail(id, cb)), JokeEntity.class);
    }

    /** Opens the details as a feed row does (the post itself) or as a message does (its id). */
    static DetailsActivity open(JokeEntity entity, String id) {
        Bundle bundle = new Bundle();
        // Both keys are always put, even when one is null, and the activity decides which one to
        // use.
        bundle.putSerializable(DetailsActivity.JOKE_ENTITY_KEY, entity);
        bundle.putString("jokeID", id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("bundle", bundle);
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        // Waits until the screen has closed, loaded more than the header row or lost the network,
        // so tests never start on a half-loaded list.
        idleUntil(() -> activity.isFinishing() || rows(activity).getChildCount() > 1 || !NetworkUtils.isNetworkAvailable());
        return activity;
    }

    static RecyclerView rows(DetailsActivity activity) {
        // Row 0 of this list is the post header.
        return activity.findViewById(R.id.rv_detail);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The comment row whose text holds the given words. */
    static View comment(DetailsActivity activity, String words) {
        // Only laid-out rows are searched, which is why the class asks for a tall screen.
        RecyclerView list = rows(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.joke_content);
            // Rows without joke_zan_num are skipped, even when their text matches.
            if (content != null && list.getChildAt(i).findViewById(R.id.joke_zan_num) != null
                    && content.getText().toString().contains(words)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static void send(DetailsActivity activity, String words) {
        ((EditText) activity.findViewById(R.id.comments_edit)).setText(words);
        activity.findViewById(R.id.comments_add).performClick();
        // Sending is done once the new comment appears as a row.
        idleUntil(() -> comment(activity, words) != null);
    }

    static ConnectivityManager net() {
        return RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    }

    @Test
    public void opensPostFromRowWithAuthorCountsAndHotAndNewComments() {
        // Opened as a feed row would open it, with the entity and no id.
        DetailsActivity activity = open(joke("1"), null);
        View head = rows(activity).getChildAt(0);
        assertEquals("段子手小王", text(head, R.id.joke_user_name));
        assertEquals("老师：你为什么上课睡觉？学生：因为下课要玩。", text(head, R.id.joke_content));
        assertEquals("3", text(head, R.id.joke_zan));
        assertEquals("2", text(head, R.id.joke_share));
        assertEquals("3", text(head, R.id.joke_comment));
        // The first hot and first new comments carry section headings.
        assertEquals("热门评论1", text(comment(activity, "哈哈哈笑死我了"), R.id.tv_item_head));
        assertEquals("最新评论", text(comment(activity, "老段子也好笑"), R.id.tv_item_head));
        assertNotNull(comment(activity, "老段子了"));
    }

    @Test
    public void opensByIdWithEachKindOfMediaAndPictureTapOpensViewer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Opened by id only; post 3 has one picture, and tapping it must start PhotoActivity.
        DetailsActivity one = open(null, "3");
        assertEquals("这张图我看了三遍才看懂", text(rows(one), R.id.joke_content));
        one.findViewById(R.id.head_SimpleDraweeView).performClick();
        Intent photo = shadowOf(one).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());

        DetailsActivity grid = open(null, "4");
        ViewGroup nine = grid.findViewById(R.id.nineGridImageView);
        assertEquals(View.VISIBLE, nine.getVisibility());
        // Post 4 shows three pictures in the nine-grid, and tapping the third passes position 2 to
        // the viewer.
        assertEquals(3, nine.getChildCount());
        nine.getChildAt(2).performClick();
        assertEquals(2, shadowOf(grid).getNextStartedActivity().getIntExtra("position", -1));

        DetailsActivity video = open(null, "6");
        assertEquals(View.VISIBLE, video.findViewById(R.id.jc_video).getVisibility());
        // For post 6 the video player is shown and the picture area is hidden.
        assertEquals(View.GONE, video.findViewById(R.id.ll_head_img).getVisibility());
    }

    @Test
    public void deletedPostToastsAndCloses() {
        TestSupport.login("13800000003");
        // An empty data string means the removal succeeded; opening the removed post must then
        // toast and close.
        assertEquals("", ask(cb -> HomeModel.RemoveJoke("8", cb)));
        assertTrue(open(null, "8").isFinishing());
        assertEquals("当前段子已经删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkShowsErrorThenRetryLoads() {
        // The current network is kept so it can be restored for the retry.
        NetworkInfo online = net().getActiveNetworkInfo();
        shadowOf(net()).setActiveNetworkInfo(null);
        DetailsActivity activity = open(null, "2");
        // The error message is found by text anywhere under the main layout.
        TextView message = findText(activity.findViewById(R.id.mainlayout), "网络不给力，请检查网络连接");
        assertNotNull(message);
        shadowOf(net()).setActiveNetworkInfo(online);
        ((View) message.getParent()).performClick();
        assertTrue(idleUntil(() -> rows(activity).getChildCount() > 1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.details_connect).getVisibility());
    }

    static TextView findText(View view, String words) {
        // Depth-first search that returns the first TextView whose whole text equals the words, or
        // null.
        if (view instanceof TextView && words.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), words);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void commentsComeTwentyAPageWithRetryFooterAndEmptyView() {
        TestSupport.login("13800000002");
        // With no comments yet, the list shows the empty-comments text.
        DetailsActivity empty = open(joke("8"), null);
        assertNotNull(findText(rows(empty), "还没有评论，快来抢沙发吧~"));
        for (int i = 1; i <= 23; i++) {
            String words = "第" + i + "条";
            ask(cb -> HomeModel.PublishComment("8", "", words, cb));
        }
        DetailsActivity activity = open(joke("8"), null);
        RecyclerView list = rows(activity);
        // 1 header + 20 comments in the first page + 1 footer = 22 items.
        assertEquals(1 + 20 + 1, list.getAdapter().getItemCount());
        // The newest comment is on the first page.
        assertNotNull(comment(activity, "第23条"));
        NetworkInfo online = net().getActiveNetworkInfo();
        // The network is cut before scrolling, so loading the next page fails and the footer shows
        // the retry text.
        shadowOf(net()).setActiveNetworkInfo(null);
        // Position 21 is the footer.
        list.scrollToPosition(21);
        TestSupport.settle();
        TextView footer = findText(list, "加载出错，点击重试！");
        shadowOf(net()).setActiveNetworkInfo(online);
        ((View) footer.getParent().getParent()).performClick();
        // The retry loads the remaining 3 comments: 1 + 23 + 1 = 25.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 1 + 23 + 1));
    }

    @Test
    public void exactlyTwentyCommentsThenAnEmptyPageOffersRetry() {
        TestSupport.login("13800000002");
        for (int i = 1; i <= 20; i++) {
            String words = "第" + i + "条";
            ask(cb -> HomeModel.PublishComment("8", "", words, cb));
        }
        DetailsActivity activity = open(joke("8"), null);
        RecyclerView list = rows(activity);
        assertEquals(1 + 20 + 1, list.getAdapter().getItemCount());
        list.scrollToPosition(21);
        // Even online, an empty second page leaves the footer showing the retry text.
        assertTrue(idleUntil(() -> findText(list, "加载出错，点击重试！") != null));
        ask(cb -> HomeModel.PublishComment("8", "", "第21条", cb));
        ((View) findText(list, "加载出错，点击重试！").getParent().getParent()).performClick();
        // Once a 21st comment exists, the retry adds it: 1 + 21 + 1 = 23.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 1 + 21 + 1));
    }

    @Test
    public void postWithoutAuthorKeepsTheAuthorPartsHiddenAndShowsComments() {
        JokeEntity post = joke("1");
        // With no author info, the post must still load its comments, and the follow button stays
        // hidden.
        post.setCom_user_info(null);
        DetailsActivity activity = open(post, null);
        assertNotNull(comment(activity, "老段子也好笑"));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_item_attention).getVisibility());
    }

    @Test
    public void likesAComment() {
        TestSupport.login("13800000004");
        DetailsActivity activity = open(joke("1"), null);
        TextView like = comment(activity, "老段子也好笑").findViewById(R.id.joke_zan_num);
        assertEquals("0", like.getText().toString());
        like.performClick();
        assertTrue(idleUntil(() -> "1".equals(like.getText().toString())));
        // Opening the post again shows the like was stored, not only drawn.
        assertEquals("1", text(comment(open(joke("1"), null), "老段子也好笑"), R.id.joke_zan_num));
    }

    @Test
    public void postsCommentThenReplyThenPlainCommentAgain() {
        TestSupport.login("13800000002");
        DetailsActivity activity = open(joke("8"), null);
        send(activity, "第一条");
        assertEquals("发布评论成功！", ShadowToast.getTextOfLatestToast());
        // The header's comment count follows the new comment.
        assertEquals("1", text(rows(activity), R.id.joke_comment));
        // Tapping a comment switches the box to reply mode, with the comment author's name in its
        // hint.
        comment(activity, "第一条").performClick();
        assertEquals("回复开心果", ((EditText) activity.findViewById(R.id.comments_edit)).getHint().toString());
        send(activity, "接一句");
        // A reply is stored as reply text + "//@" + author + ":" + quoted comment.
        assertEquals("接一句//@开心果:第一条", text(comment(activity, "接一句"), R.id.joke_content));
        send(activity, "第三条");
        // After a reply, the next send is a plain comment again.
        assertEquals("第三条", text(comment(activity, "第三条"), R.id.joke_content));
        assertEquals("3", text(rows(activity), R.id.joke_comment));
    }

    @Test
    public void likeOrDislikeThePostOnce() {
        TestSupport.login("13800000002");
        DetailsActivity activity = open(joke("8"), null);
        TextView zan = rows(activity).findViewById(R.id.joke_zan);
        zan.performClick();
        assertTrue(idleUntil(() -> "1".equals(zan.getText().toString())));
        // After a like, a dislike is refused with a toast, and the stored like count stays 1.
        rows(activity).findViewById(R.id.joke_unzan).performClick();
        assertEquals("你已经顶过了", ShadowToast.getTextOfLatestToast());
        assertEquals("1", joke("8").getGood_num());

        // The reverse order is checked on post 2: dislike first, then like.
        DetailsActivity other = open(joke("2"), null);
        TextView unzan = rows(other).findViewById(R.id.joke_unzan);
        unzan.performClick();
        assertTrue(idleUntil(() -> "1".equals(unzan.getText().toString())));
        rows(other).findViewById(R.id.joke_zan).performClick();
        assertEquals("你已经踩过了", ShadowToast.getTextOfLatestToast());
        assertEquals("1", joke("2").getLow_num());
    }

    @Test
    public void followsAndUnfollowsTheAuthorAndOpensTheirPage() {
        TestSupport.login("13800000002");
        DetailsActivity activity = open(joke("8"), null);
        TextView follow = rows(activity).findViewById(R.id.tv_item_attention);
        assertEquals("+关注", follow.getText().toString());
        follow.performClick();
        assertTrue(idleUntil(() -> "已关注".equals(follow.getText().toString())));
        // The follow flag is read back from the stored post, 1 after following and 0 after
        // unfollowing.
        assertEquals(1, joke("8").getFollow());
        follow.performClick();
        assertTrue(idleUntil(() -> "+关注".equals(follow.getText().toString())));
        assertEquals(0, joke("8").getFollow());

        rows(activity).findViewById(R.id.img_head).performClick();
        Intent person = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonActivity.class.getName(), person.getComponent().getClassName());
        // Tapping the avatar opens the author's page with their user id.
        assertEquals("1003", person.getStringExtra("userID"));
    }

    @Test
    public void sharesCollectsAndReportsThroughThePopup() {
        TestSupport.login("13800000002");
        DetailsActivity activity = open(joke("8"), null);
        TextView share = rows(activity).findViewById(R.id.joke_share);
        share.performClick();
        // A share through the popup raises both the shown and the stored share count.
        tapInPopup(R.id.tv_share_weixin);
        assertTrue(idleUntil(() -> "1".equals(share.getText().toString())));
        assertTrue(idleUntil(() -> "1".equals(joke("8").getShare_num())));

        share.performClick();
        tapInPopup(R.id.tv_share_collection);
        assertTrue(idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, joke("8").getKeep());

        share.performClick();
        tapInPopup(R.id.tv_share_report);
        // Picking a report reason in the dialog sends the report.
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_report_ad).performClick();
        assertTrue(idleUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Taps a view of the latest popup. Robolectric does not attach popup windows, so the view's
     * queue never runs the re-enable of butterknife's click debounce: it is done here.
     */
    public static void tapInPopup(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }
}
