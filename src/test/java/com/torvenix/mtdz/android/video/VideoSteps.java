/*
 * Holds steps the video tests share: driving the main looper on Robolectric's clock, and reaching
 * the test server. pump and until both call step, which moves the clock on by 16 ms and runs
 * queued main-looper tasks; until also gives up after 20 real seconds. rows and row count only
 * laid-out children holding joke text or the refresh control, and they must agree on which
 * children count. publishVideo makes posts through HTTP form calls to the server named by the
 * mtdz.server system property. It numbers their files with a counter shared by every test in the
 * run.
 */
package com.torvenix.mtdz.android.video;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.ui.activity.MainActivity;
import com.torvenix.mtdz.android.ui.fragment.VideoFragment;
import com.torvenix.mtdz.android.widget.video.JCVideoPlayerStandardFresco;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Shared steps of the video tests. */
final class VideoSteps {

    /**
     * Counts the posts made by publishVideo so each one gets new file names; nothing resets it.
     */
    private static int published;

    private VideoSteps() {
    }

    /**
     * Runs the main looper while its clock moves on by this much: the pull-to-refresh header,
     * smooth scrolls and fades repost themselves until their time is up.
     */
    static void pump(long ms) {
        // The end is measured on SystemClock, which step moves on by 16 ms a round, so 2000 ms
        // takes about 125 rounds whatever real time passes.
        for (long end = SystemClock.uptimeMillis() + ms; SystemClock.uptimeMillis() < end; ) {
            step();
        }
    }

    static void until(Callable<Boolean> condition) {
        // The deadline uses wall-clock time, since the looper clock only moves when step runs.
        // Twenty seconds bounds the wait for replies from other threads.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("not reached in time");
                }
                step();
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void step() {
        // Steps of 16 ms, about one frame, let delayed tasks such as fades and smooth scrolls fall
        // due a little at a time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 100 tasks run per step, so a task that reposts itself at once cannot hold the
        // loop forever.
        for (int i = 0; i < 100 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        try {
            // The short real sleep gives other threads, such as network replies, time to run
            // between steps.
            Thread.sleep(2);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Taps the Video tab of the running app; the first tap shows the tab, later ones refresh it once
     * the header of the last refresh is back.
     */
    static VideoFragment tapVideoTab(MainActivity main) {
        // The pump lets the header of an earlier refresh finish returning before the tap, so the
        // tap is taken as a refresh.
        pump(2000);
        main.findViewById(R.id.rb_video).performClick();
        pump(100);
        // The tab is found among the fragment manager's fragments, and the method fails when none
        // is a VideoFragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoFragment) {
                return (VideoFragment) f;
            }
        }
        throw new AssertionError("no video tab");
    }

    /** Contents of the rows laid out, top to bottom; the refresh row is "↻". */
    static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView content = row.findViewById(R.id.tv_item_joke_content);
            if (content != null) {
                texts.add(content.getText().toString());
            } else if (row.findViewById(R.id.tv_item_record_position) != null) {
                texts.add("↻");
            }
        }
        return texts;
    }

    /** The row laid out showing this text. */
    static View row(RecyclerView list, String text) {
        // index is a position in the list rows builds, matched by counting the same kinds of
        // children. With duplicate texts the first one wins. A missing text gives -1, which n
        // never reaches, so the error below is thrown.
        int index = rows(list).indexOf(text);
        for (int i = 0, n = -1; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.tv_item_joke_content) != null || row.findViewById(R.id.tv_item_record_position) != null) {
                if (++n == index) {
                    return row;
                }
            }
        }
        throw new AssertionError(text + " not in " + rows(list));
    }

    static JCVideoPlayerStandardFresco player(View row) {
        return row.findViewById(R.id.custom_videoplayer_standard);
    }

    /** A video post of user 1001 published as the server does it: upload task, post, one good review by 1002. */
    static void publishVideo(String content) throws Exception {
        // Each call gets new names; the third call, for example, uses seed/pub3.mp4 and
        // seed/pub3_480x270.png.
        String video = "seed/pub" + (++published) + ".mp4", cover = "seed/pub" + published + "_480x270.png";
        for (String key : new String[]{video, cover}) {
            new URL(System.getProperty("mtdz.server") + "files/" + key).openStream().close();
        }
        // The steps run in the server's order. The upload task id is taken first and passed as
        // biz_no to joke/create, and the id that returns gets one check/action of type 1 from user
        // 1002.
        String task = call("joke/task", "userid", "1001").getJSONObject("data").getString("uploadTaskID");
        String id = call("joke/create", "creater", "1001", "biz_no", task, "type", "2", "content", content,
                "video_url", video, "img", "[{\"url\":\"" + cover + "\"}]").getJSONObject("data").getString("id");
        call("check/action", "uid", "1002", "joke_id", id, "type", "1");
    }

    private static JSONObject call(String path, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            // Values are URL-encoded as UTF-8 while keys go in as they are. Arguments must come in
            // key, value pairs, or reading the last value runs past the array.
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("mtdz.server") + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes next() return the whole reply body as one token, which is parsed
        // as a single JSON object.
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return JSON.parseObject(in.next());
        }
    }
}
