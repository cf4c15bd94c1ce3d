package com.torvenix.mtdz.android.video;

import static com.torvenix.mtdz.android.video.VideoSteps.player;
import static com.torvenix.mtdz.android.video.VideoSteps.publishVideo;
import static com.torvenix.mtdz.android.video.VideoSteps.pump;
import static com.torvenix.mtdz.android.video.VideoSteps.row;
import static com.torvenix.mtdz.android.video.VideoSteps.rows;
import static com.torvenix.mtdz.android.video.VideoSteps.tapVideoTab;
import static com.torvenix.mtdz.android.video.VideoSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.model.bean.JokeEntity;
import com.torvenix.mtdz.android.ui.activity.DetailsActivity;
import com.torvenix.mtdz.android.ui.activity.MainActivity;
import com.torvenix.mtdz.android.ui.activity.VideoActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

/** Robolectric decodes no video: what is checked is which row the app makes play, and that it starts. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    private static final String DOG = "狗子学会了自己开门", CAT = "猫咪第一次见到黄瓜";

    /**
     * On Wi-Fi, so the player starts without asking, and in touch mode as under a finger (rows take
     * no focus, which would scroll them into view); no player left from an earlier test.
     */
    @Before
    public void onWifi() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        JCVideoPlayerManager.setFirstFloor(null);
    }

    /** Taps the video of this post on the Video tab and opens the full-screen list the tap asks for. */
    private static VideoActivity openFromTab(String post) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tab = tapVideoTab(main).getView().findViewById(R.id.rcv_video);
        until(() -> !rows(tab).isEmpty());
        if (!rows(tab).contains(post)) {
            tab.scrollToPosition(2);   // the second video
            until(() -> rows(tab).contains(post));
        }
        player(row(tab, post)).playerClickArea.performClick();
        pump(2000);   // setup() idles the looper, which the moving refresh header keeps busy
        return Robolectric.buildActivity(VideoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static boolean plays(RecyclerView list, String post) {
        return rows(list).contains(post) && JCVideoPlayerManager.getCurrentJcvd() == player(row(list, post))
                && player(row(list, post)).currentState == JCVideoPlayer.CURRENT_STATE_PREPARING;
    }

    /** The list opens at the tapped video, which plays; its text fades after three seconds; back closes. */
    @Test
    public void opensAtTheTappedVideoWhichPlaysThenFadesItsText() throws Exception {
        VideoActivity screen = openFromTab(CAT);
        RecyclerView list = screen.findViewById(R.id.rcv_video_play);
        until(() -> plays(list, CAT));
        assertTrue(JCMediaManager.CURRENT_PLAYING_URL.endsWith("files/seed/v6.mp4"));
        View text = row(list, CAT).findViewById(R.id.tv_item_joke_content);
        pump(500);
        assertEquals(1f, row(list, CAT).getAlpha(), 0.01f);
        assertEquals(1f, text.getAlpha(), 0.01f);
        Thread.sleep(3100);
        pump(1000);
        assertEquals(0.1f, text.getAlpha(), 0.01f);

        screen.findViewById(R.id.text_back_video).performClick();
        assertTrue(screen.isFinishing());
    }

    /** The end of a video, a scroll and a tap on a dim row move the play on; taps open details; more load at the end. */
    @Test
    public void endScrollAndTapsMoveThePlayOnAndMoreLoadAtTheEnd() throws Exception {
        VideoActivity screen = openFromTab(DOG);
        RecyclerView list = screen.findViewById(R.id.rcv_video_play);
        until(() -> plays(list, DOG));
        publishVideo("新来的视频");

        JCMediaManager.instance().onCompletion(null);
        until(() -> plays(list, CAT));
        list.smoothScrollBy(0, -400);
        until(() -> plays(list, DOG));
        assertEquals(View.VISIBLE, row(list, CAT).findViewById(R.id.view_mask).getVisibility());
        row(list, CAT).findViewById(R.id.view_mask).performClick();
        until(() -> plays(list, CAT));
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player(row(list, DOG)).currentState);

        row(list, CAT).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        Bundle details = next.getBundleExtra("bundle");
        assertEquals("6", ((JokeEntity) details.getSerializable("JokeEntity")).getJokeID());
        assertEquals("1", details.getString("position"));

        until(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return rows(list).contains("新来的视频");
        });
    }
}
