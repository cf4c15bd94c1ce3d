package com.torvenix.mtdz.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.ui.activity.LoginActivity;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Shared steps of the tests: wait for the server's answers, log in as a user does. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds (answers arrive on OkHttp's threads). */
    public static boolean idleUntil(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 8000;
        try {
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return true;
                }
                Thread.sleep(10);
            }
            return condition.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Like idleUntil, but the looper's clock moves on as time passes, so delayed posts, scrolls and
     * animations run too (the feeds start their refresh 800 ms after they show, and the
     * pull-to-refresh header re-posts itself until its scroll ends by the clock: idle() alone never
     * gets there, and idleFor spins on it). Before a step that idles again (setup(), idleUntil),
     * runUntil(() -> shadowOf(Looper.getMainLooper()).isIdle()) lets a moving header finish.
     */
    public static boolean runUntil(Callable<Boolean> condition) {
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 8000;
        try {
            while (System.currentTimeMillis() < deadline) {
                org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(10));
                for (int i = 0; i < 100 && !looper.isIdle(); i++) {
                    looper.runOneTask();
                }
                if (condition.call()) {
                    return true;
                }
                Thread.sleep(5);
            }
            return condition.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets pending answers arrive and their callbacks run. */
    public static void settle() {
        long end = System.currentTimeMillis() + 700;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Taps a view, then runs the main looper (ButterKnife lets the next tap through only then). */
    public static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types text into an EditText of the activity. */
    public static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Logs in through LoginActivity as a user does; seed users have the password 123456. Also
     * switches users: it waits until the login screen closes, which it does once the new user is
     * stored.
     */
    public static LoginActivity login(String phone) {
        return login(phone, "123456");
    }

    /** Logs in through LoginActivity with this password; fails when the login does not succeed. */
    public static LoginActivity login(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_pwd)).setText(password);
        activity.findViewById(R.id.bu_login).performClick();
        if (!idleUntil(() -> activity.isFinishing() && AppConstants.isLoggedIn())) {
            throw new AssertionError("login of " + phone + " failed");
        }
        return activity;
    }
}
