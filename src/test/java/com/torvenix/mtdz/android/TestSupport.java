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

    /** Logs in through LoginActivity as a user does; seed users have the password 123456. */
    public static LoginActivity login(String phone) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_pwd)).setText("123456");
        activity.findViewById(R.id.bu_login).performClick();
        if (!idleUntil(AppConstants::isLoggedIn)) {
            throw new AssertionError("login of " + phone + " failed");
        }
        return activity;
    }
}
