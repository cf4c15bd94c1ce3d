/*
 * Robolectric tests of the login screen, covering phone and password sign-in, the input and
 * network checks, QQ sign-in, bind mode, the third-party SDK's error and cancel callbacks, and the
 * register and forgot-password links. Each test opens LoginActivity with the helpers below and
 * drives its views with TestSupport's type and click. Results are read from AppConstants,
 * UserPrefs, the latest toast, or the shadow's queues of started activities and results. Server
 * replies are awaited with idleUntil or settle, so each assertion runs after the screen has
 * handled the reply.
 */
package com.torvenix.mtdz.android.login;

import static com.torvenix.mtdz.android.TestSupport.click;
import static com.torvenix.mtdz.android.TestSupport.idleUntil;
import static com.torvenix.mtdz.android.TestSupport.settle;
import static com.torvenix.mtdz.android.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.TestSupport;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.ui.activity.FindPwdActivity;
import com.torvenix.mtdz.android.ui.activity.LoginActivity;
import com.torvenix.mtdz.android.ui.activity.RegisterActivity;
import com.torvenix.mtdz.android.util.EventPoster;
import com.torvenix.mtdz.android.util.UserPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import server.JokeServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** A screen that counts the login events it receives. */
    public static class Screen {
        /**
         * Counts only LoginEvents whose value is true; events carrying false leave it unchanged.
         * The password test expects exactly one after a single login.
         */
        int logins;

        @Subscribe
        public void onLogin(EventPoster.LoginEvent event) {
            if (event.value) logins++;
        }
    }

    /** The error the platform SDK raises when WeChat is not installed (matched by its name). */
    static class WechatClientNotExistException extends Exception {
    }

    /**
     * setup() takes the activity through create, start and resume and makes its views visible, so
     * they can be clicked straight away. Tests pass null when the screen needs no extras.
     */
    private static LoginActivity open(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Whatever is typed, including a blank password, reaches the screen's own checks, because this
     * helper validates nothing.
     */
    private static void login(Activity a, String phone, String pwd) {
        type(a, R.id.login_phone, phone);
        type(a, R.id.login_pwd, pwd);
        click(a, R.id.bu_login);
    }

    /**
     * Each call takes the next start request off the queue, so a second call returns the request
     * after it. If nothing was started, the null result fails the test when it is dereferenced.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void passwordLoginStoresUserTellsScreensSendsPushIdAndCloses() {
        Screen screen = new Screen();
        EventBus.getDefault().register(screen);
        LoginActivity activity = TestSupport.login("13800000001");
        assertEquals("1001", AppConstants.getCurrentUserId());
        assertEquals("3", UserPrefs.getUserBean().getUserLoginTypes());
        assertEquals("13800000001", UserPrefs.getUserBean().getUserLoginPhone());
        assertEquals(1, screen.logins);
        assertTrue(idleUntil(() -> JokeServer.pushId("1001") != null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFieldNoNetworkAndWrongPasswordKeepUserOut() {
        LoginActivity activity = open(null);
        login(activity, "13800000001", "  ");
        assertEquals(activity.getString(R.string.phone_pwd_nodata), ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network info the connectivity manager reports no connection. The original
        // info is kept so it can be restored for the third attempt.
        shadowOf(cm).setActiveNetworkInfo(null);
        login(activity, "13800000001", "123456");
        assertEquals(activity.getString(R.string.check_net_is_connect), ShadowToast.getTextOfLatestToast());
        // Runs any queued work first, so the logged-out check cannot pass merely because a reply
        // is still pending.
        settle();
        assertFalse(AppConstants.isLoggedIn());

        shadowOf(cm).setActiveNetworkInfo(online);
        login(activity, "13800000001", "654321");
        // This message comes back from the server, so the test waits for it instead of reading the
        // toast at once.
        assertTrue(idleUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(AppConstants.isLoggedIn());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void qqSignInMakesThenFindsItsUser() {
        click(open(null), R.id.iv_qq);
        assertTrue(idleUntil(AppConstants::isLoggedIn));
        String uid = AppConstants.getCurrentUserId();
        assertEquals("QQ用户", UserPrefs.getUserBean().getUserName());
        assertEquals("4", UserPrefs.getUserBean().getUserLoginTypes());
        assertEquals(ShareSDK.getPlatform(QQ.NAME).getDb().getUserId(), UserPrefs.getUserBean().getUserLoginToken());

        UserPrefs.clearUserBean();
        click(open(null), R.id.iv_qq);
        assertTrue(idleUntil(AppConstants::isLoggedIn));
        assertEquals(uid, AppConstants.getCurrentUserId());
    }

    @Test
    public void bindModeReturnsPlatformUserIdAndRefusesTheRest() {
        // With isBind set, the screen only hands back a platform id. With isBindCode 10 the
        // expected platform named in the refusal toast is QQ, so Weibo is refused, and register
        // and forgot-password start nothing.
        LoginActivity activity = open(new Intent().putExtra("isBind", true).putExtra("isBindCode", 10));
        click(activity, R.id.iv_weibo);
        assertEquals(activity.getString(R.string.bind_type, "QQ"), ShadowToast.getTextOfLatestToast());
        click(activity, R.id.bu_register);
        click(activity, R.id.tvforget_pwd);
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(activity, R.id.iv_qq);
        // In bind mode, QQ finishes the screen with RESULT_OK and the QQ user id under
        // "QQBindtokens", and it logs nobody in.
        assertTrue(idleUntil(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(ShareSDK.getPlatform(QQ.NAME).getDb().getUserId(),
                shadowOf(activity).getResultIntent().getStringExtra("QQBindtokens"));
        assertFalse(AppConstants.isLoggedIn());
    }

    @Test
    public void cancelAndErrorShowTheirMessages() {
        // Calls the SDK callbacks directly. settle runs the queued main-thread work before each
        // toast is read. The tests show that an exception's own message is shown when it has one,
        // the WeChat-not-installed error gets its fixed text, a message-less error gets the
        // generic failure text, and cancel has its own text.
        LoginActivity activity = open(null);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        activity.onError(qq, Platform.ACTION_USER_INFOR, new IllegalStateException("网络异常"));
        settle();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        activity.onError(qq, Platform.ACTION_USER_INFOR, new WechatClientNotExistException());
        settle();
        assertEquals("尚未安装微信，请安装后重试", ShadowToast.getTextOfLatestToast());
        activity.onError(qq, Platform.ACTION_USER_INFOR, new IllegalStateException());
        settle();
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        activity.onCancel(qq, Platform.ACTION_USER_INFOR);
        settle();
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
        assertFalse(AppConstants.isLoggedIn());
    }

    @Test
    public void linksOpenRegisterAndFindPassword() {
        // Each start request is taken off the queue in turn, so the second check sees only the
        // forgot-password screen.
        LoginActivity activity = open(null);
        click(activity, R.id.bu_register);
        assertEquals(RegisterActivity.class.getName(), next(activity));
        click(activity, R.id.tvforget_pwd);
        assertEquals(FindPwdActivity.class.getName(), next(activity));
    }
}
