package com.torvenix.mtdz.android.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.model.bean.JokeEntity;
import com.torvenix.mtdz.android.ui.activity.MainActivity;
import com.torvenix.mtdz.android.ui.fragment.HomeFragment;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import server.JokeServer;

/** Steps of the home tests: the pages of the home screen and what their lists show. */
@SuppressWarnings("unchecked")
final class FeedSteps {

    private FeedSteps() {
    }

    static ViewPager tabs(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return f.getView().findViewById(R.id.viewpger_news);
            }
        }
        throw new AssertionError("no HomeFragment");
    }

    /** The page of home tab i (0 推荐 .. 4 关注). */
    static Fragment page(MainActivity main, int i) {
        return ((FragmentPagerAdapter) tabs(main).getAdapter()).getItem(i);
    }

    static RecyclerView list(MainActivity main, int i) {
        return page(main, i).getView().findViewById(R.id.rv_public);
    }

    /** The rows the feed holds, by content; the "last seen here" row is "-1". */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter inner = ((LuRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        for (JokeEntity joke : ((MultiItemTypeAdapter<JokeEntity>) inner).getDatas()) {
            rows.add("-1".equals(joke.getType()) ? "-1" : joke.getContent());
        }
        return rows;
    }

    static PtrFrameLayout frame(MainActivity main, int i) {
        return page(main, i).getView().findViewById(R.id.ptrFrameLayout_public);
    }

    /** The feed of tab i holds rows and its pull-to-refresh header is closed again. */
    static boolean settled(MainActivity main, int i) {
        PtrFrameLayout frame = frame(main, i);
        return !rows(list(main, i)).isEmpty() && !frame.isRefreshing() && frame.getContentView().getTop() == 0;
    }

    /**
     * Nothing is due on the looper at this moment (checked within runUntil, after its step). Only
     * then may a step idle the looper without moving its clock (buildActivity().setup(),
     * idleUntil): a pull-to-refresh header still scrolling re-posts itself at once, forever.
     */
    static boolean quiet() {
        return shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** A finger drags the feed of tab i down and lets go. */
    static void pull(MainActivity main, int i) {
        View frame = frame(main, i);
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 70; y <= 350; y += 20) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 350, 0));
    }

    /** The text of the last toast made from the custom layout ("N条新数据"). */
    static String customToast() {
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_custom_toast);
        return text == null ? null : text.getText().toString();
    }

    /** The text view on screen under root that shows exactly this text, or null. */
    static TextView shown(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Another user's client reviews post id under review: it is published at once (pass margin 1). */
    static void publishedByReview(String id) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + JokeServer.port() + "/check/action").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("joke_id=" + id + "&uid=1004&type=1").getBytes(StandardCharsets.UTF_8));
        }
        if (!new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"2\"")) {
            throw new AssertionError("post " + id + " not published");
        }
    }
}
