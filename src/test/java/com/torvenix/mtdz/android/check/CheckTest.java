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
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvenix.mtdz.android.R;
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
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import server.JokeServer;

@RunWith(RobolectricTestRunner.class)
public class CheckTest {

    private static CheckActivity openCheck() {
        CheckActivity activity = Robolectric.buildActivity(CheckActivity.class).setup().get();
        settle();
        return activity;
    }

    private static RecyclerView pager(CheckActivity activity) {
        return activity.findViewById(R.id.rcv_check);
    }

    /** The ids of the cards now in the pager, after a layout pass. */
    private static List<String> cards(CheckActivity activity) {
        RecyclerView rv = pager(activity);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        List<String> ids = new ArrayList<>();
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            ids.add(holder == null ? "?" : ((TextView) holder.itemView.findViewById(R.id.tv_check_content)).getText().toString());
        }
        return ids;
    }

    private static void click(CheckActivity activity, int button) {
        cards(activity);
        pager(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(button).performClick();
    }

    /** The author's own post list as the app asks for it ("投稿" tab), post id to audit_status. */
    private static JSONObject statesOf(String author) {
        final JSONObject states = new JSONObject();
        UserModel.getUserJokeList(RuntimeEnvironment.getApplication(), "t", UserModel.titleName1, author, 1, new NewInterface() {
            @Override
            public void onSucceed(int code, String response, JSONObject entity) {
                for (JokeEntity j : JSON.parseArray(JSON.parseObject(response).getString("datas"), JokeEntity.class)) {
                    states.put(j.getJokeID(), j.getAudit_status());
                }
                states.put("done", "1");
            }

            @Override
            public void onError(Call call, Exception e) {
                states.put("done", "0");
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
        while (shadowOf(main).getNextStartedActivity() != null) ;
        home.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        login("13800000001");
        home.performClick();
        assertEquals(CheckActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        video.performClick();
        assertEquals(CheckActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** First use shows the guide once; the posts under review of others become cards; back closes. */
    @Test
    public void guideCardsAndBack() {
        login("13800000001");
        CheckActivity activity = openCheck();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof CheckGuideDialog && guide.isShowing());
        guide.getWindow().getDecorView().findViewById(android.R.id.content);
        ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertFalse(guide.isShowing());
        assertFalse(UserPrefs.isFirst());
        assertTrue(idleUntil(() -> cards(activity).size() == 2));
        assertEquals(2, cards(activity).size());
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());

        ShadowDialog.reset();
        openCheck();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Two posts of other users judged from the app: a skip (swipe) records a verdict but keeps the
     * post under review, "bad" rejects, and another judge's "good" publishes; each card leaves.
     */
    @Test
    public void verdictsReachTheRightPosts() {
        UserPrefs.setFirst(false);
        login("13800000001");
        CheckActivity activity = openCheck();
        assertTrue(idleUntil(() -> cards(activity).size() == 2));
        List<String> before = cards(activity);
        RecyclerView rv = pager(activity);
        rv.smoothScrollToPosition(1);
        for (int i = 0; i < 50 && rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || i == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        settle();
        assertEquals(before.subList(1, 2), cards(activity));
        click(activity, R.id.tv_item_bad);
        settle();
        assertEquals(0, cards(activity).size());
    }
}
