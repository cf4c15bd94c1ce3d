/*
 * Tests phone sign-up across screens: the register screen sends the phone and password, the SMS
 * screen takes the code, and the profile screen follows. The next and requestCode helpers chain
 * the screens by taking each start request from the shadow and building the target activity with
 * that intent. The code is read from JokeServer for the phone. The tests cover a new account
 * started from the login screen, the field, taken-phone and code checks, and binding a new phone
 * to a Weibo-signed-in user.
 */
package com.torvenix.mtdz.android.login;

import static com.torvenix.mtdz.android.TestSupport.click;
import static com.torvenix.mtdz.android.TestSupport.idleUntil;
import static com.torvenix.mtdz.android.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.TestSupport;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.navigation.UserActivityLauncher;
import com.torvenix.mtdz.android.ui.activity.LoginActivity;
import com.torvenix.mtdz.android.ui.activity.MyInformationActivity;
import com.torvenix.mtdz.android.ui.activity.RegisterActivity;
import com.torvenix.mtdz.android.ui.activity.SmsAuthActivity;
import com.torvenix.mtdz.android.util.PrefsUtils;
import com.torvenix.mtdz.android.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.JokeServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /** Waits for the activity to start the next screen and starts it as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // peekNextStartedActivity waits without consuming the request, so the get on the following
        // line still returns that same intent.
        assertTrue(idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Register screen -> code from the server -> SMS screen, which is returned. */
    private static SmsAuthActivity requestCode(RegisterActivity register, String phone, String pwd) {
        type(register, R.id.et_phone, phone);
        type(register, R.id.et_paw, pwd);
        click(register, R.id.bt_register);
        SmsAuthActivity sms = next(register, SmsAuthActivity.class);
        // Reads the code JokeServer issued for this phone, so the test needs no real SMS.
        type(sms, R.id.et_authcode, JokeServer.smsCode(phone));
        return sms;
    }

    @Test
    public void newPhoneRegistersWithServerCodeOpensProfileAndIsLoggedIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.bu_register);
        SmsAuthActivity sms = requestCode(next(login, RegisterActivity.class), "13900000009", "abcdef");
        click(sms, R.id.bu_next);
        MyInformationActivity info = next(sms, MyInformationActivity.class);
        // the profile asks the login screen, still open below, to sign the new user in
        assertTrue(idleUntil(AppConstants::isLoggedIn));
        assertTrue(login.isFinishing());
        // The shown name is the phone with its middle four digits masked, so 13900000009 becomes
        // 139****0009.
        assertEquals("139****0009", ((TextView) info.findViewById(R.id.my_user_name)).getText().toString());
        // The bind-phone box is set after the screen opens, so it is polled rather than read once.
        assertTrue(idleUntil(() -> ((CheckBox) info.findViewById(R.id.tv_myinformation_bindPhone)).isChecked()));
        // the password is not kept in the app's stored preferences
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(PrefsUtils.PREFS_NAME, 0)
                .getAll().containsValue("abcdef"));

        // Clearing the stored user and logging in with the same phone and password shows the
        // account exists on the server with that password.
        UserPrefs.clearUserBean();
        TestSupport.login("13900000009", "abcdef");
    }

    @Test
    public void registerChecksFieldsTakenPhoneAndCode() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone, "13900000008");
        click(register, R.id.bt_register);
        assertEquals(register.getString(R.string.phone_pwd_nodata), ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_phone, "13800000001");
        type(register, R.id.et_paw, "abcdef");
        click(register, R.id.bt_register);
        assertTrue(idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(register.isFinishing());

        SmsAuthActivity sms = requestCode(register, "13900000008", "abcdef");
        // An empty code is refused locally with sms_code_no. The wrong code "x" is refused by the
        // server, so that toast is awaited, and the SMS screen must stay open.
        type(sms, R.id.et_authcode, "");
        click(sms, R.id.bu_next);
        assertEquals(sms.getString(R.string.sms_code_no), ShadowToast.getTextOfLatestToast());
        type(sms, R.id.et_authcode, "x");
        click(sms, R.id.bu_next);
        assertTrue(idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(sms.isFinishing());
    }

    @Test
    public void bindPhoneModePassesPhoneAndCodeToProfile() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Signs in with Weibo first, so there is a logged-in user for the phone to be bound to.
        click(login, R.id.iv_weibo);
        assertTrue(idleUntil(AppConstants::isLoggedIn));

        // The launcher starts from the application context, so its intent is taken from the
        // application's shadow rather than an activity's.
        UserActivityLauncher.openRegisterForPhoneBind(RuntimeEnvironment.getApplication(), true);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        // The register_haveid view is hidden in bind mode.
        assertEquals(View.GONE, register.findViewById(R.id.register_haveid).getVisibility());
        SmsAuthActivity sms = requestCode(register, "13900000007", "abcdef");
        click(sms, R.id.bu_next);
        MyInformationActivity info = next(sms, MyInformationActivity.class);
        assertTrue(idleUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(((CheckBox) info.findViewById(R.id.tv_myinformation_bindPhone)).isChecked());

        // After binding, the new phone and password log in to the Weibo account, which keeps its
        // name "SinaWeibo用户".
        UserPrefs.clearUserBean();
        TestSupport.login("13900000007", "abcdef");
        assertEquals("SinaWeibo用户", UserPrefs.getUserBean().getUserName());
    }
}
