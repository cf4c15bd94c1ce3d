package com.torvenix.mtdz.android.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.model.bean.PersonInformationInfo;
import com.torvenix.mtdz.android.widget.StateView;

import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Shared steps of the profile tests. */
public final class Steps {

    private Steps() {
    }

    /** One form call to the server replacement, for setting up data other users made. */
    public static JSONObject call(String path, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("mtdz.server") + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return JSON.parseObject(in.next());
        }
    }

    /** Registers n users through a QQ login, each following uid. */
    static void fansOf(String uid, int n) throws Exception {
        for (int i = 0; i < n; i++) {
            String id = call("api", "service", "User.AuthReg", "type", "4", "qq_openid", "q" + i, "info_name", "粉丝" + i)
                    .getJSONArray("data").getJSONObject(0).getString("uid");
            call("follow/add", "uid", id, "fuid", uid);
        }
    }

    /** Lays a list out at phone size (after scrolling to position), so its rows are bound. */
    static RecyclerView laidOut(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    /** The view of the profile tab with this title (a page of the activity or of one of its screens). */
    static View page(FragmentActivity activity, String title) {
        java.util.List<Fragment> pages = new java.util.ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            pages.addAll(f.getChildFragmentManager().getFragments());
        }
        for (Fragment f : pages) {
            Object info = f.getArguments() == null ? null : f.getArguments().getSerializable("argument");
            if (info instanceof PersonInformationInfo && title.equals(((PersonInformationInfo) info).getTitleName())) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** Selects a profile tab as a tap on it does (the pager makes the page then). */
    static View tab(FragmentActivity activity, int index, String title) {
        ((android.support.design.widget.TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
        return page(activity, title);
    }

    /** The message a shown state view under root gives, or null. */
    static String state(View root) {
        if (root instanceof StateView) {
            return root.getVisibility() == View.VISIBLE ? ((TextView) ((ViewGroup) root).getChildAt(2)).getText().toString() : null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                String text = state(((ViewGroup) root).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks a view and lets the click debouncers reset. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses OK in the confirm dialog that is showing. */
    static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
    }

    /** The screen the activity started last, checked to be of the given class. */
    static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        org.junit.Assert.assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }
}
