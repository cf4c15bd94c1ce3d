/*
 * Robolectric tests of the password reset flow: FindPwdActivity sends and checks an SMS code, and
 * FindPwdConfigActiviyt then takes the new password twice. The first test reads the issued code
 * through JokeServer.smsCode and resets the password. It then proves that the old password fails
 * and the new one logs in as user 1002. The second test goes through the input checks in order: no
 * phone, a ten-digit phone, no code, the resend timer and a wrong code. It ends with the empty and
 * mismatched password checks on a config screen built directly.
 */
package com.torvenix.mtdz.android.login;

import static com.torvenix.mtdz.android.TestSupport.click;
import static com.torvenix.mtdz.android.TestSupport.idleUntil;
import static com.torvenix.mtdz.android.TestSupport.type;
import static com.torvenix.mtdz.android.login.RegisterActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.TestSupport;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.ui.activity.FindPwdActivity;
import com.torvenix.mtdz.android.ui.activity.FindPwdConfigActiviyt;
import com.torvenix.mtdz.android.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.JokeServer;

@RunWith(RobolectricTestRunner.class)
public class FindPwdActivityTest {

    /**
     * The issued code goes into find_et_pwd, the field checked as the code; next gives the
     * FindPwdConfigActiviyt the confirm click started.
     */
    @Test
    public void codeResetsPasswordAndNewOneLogsIn() {
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        type(find, R.id.find_et_phone, "13800000002");
        click(find, R.id.tv_desc);
        // Idles the looper until the server has recorded a code for this phone.
        assertTrue(idleUntil(() -> JokeServer.smsCode("13800000002") != null));
        type(find, R.id.find_et_pwd, JokeServer.smsCode("13800000002"));
        click(find, R.id.find_bus_login);
        FindPwdConfigActiviyt config = next(find, FindPwdConfigActiviyt.class);
        type(config, R.id.et_find_pwd1, "newpass");
        type(config, R.id.et_find_pwd2, "newpass");
        click(config, R.id.et_find_button_config);
        // The config screen finishing marks success, backed by the toast.
        assertTrue(idleUntil(config::isFinishing));
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone, "13800000002");
        type(login, R.id.login_pwd, "123456");
        click(login, R.id.bu_login);
        // The old password 123456 is now refused, which shows the reset changed the stored
        // password.
        assertTrue(idleUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        TestSupport.login("13800000002", "newpass");
        assertEquals("1002", AppConstants.getCurrentUserId());
    }

    @Test
    public void phoneCodeTimerAndPasswordChecks() {
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        TextView send = find.findViewById(R.id.tv_desc);
        click(find, R.id.tv_desc);
        // These checks toast straight away with no looper step, so the toast can be read right
        // after the click.
        assertEquals(find.getString(R.string.phone_nodata), ShadowToast.getTextOfLatestToast());
        type(find, R.id.find_et_phone, "1380000000");
        click(find, R.id.tv_desc);
        assertEquals(find.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        click(find, R.id.find_bus_login);
        assertEquals(find.getString(R.string.sms_code_no), ShadowToast.getTextOfLatestToast());

        type(find, R.id.find_et_phone, "13800000003");
        // The toast count is taken first, since a later toast marks the code as sent.
        int shown = ShadowToast.shownToastCount();
        click(find, R.id.tv_desc);
        // While the countdown runs, the send view cannot be clicked and its text ends with the
        // seconds suffix.
        assertFalse(send.isClickable());
        assertTrue(send.getText().toString().endsWith("秒"));
        assertTrue(idleUntil(() -> ShadowToast.shownToastCount() > shown)); // the code was sent
        // Idling 61 seconds of looper time runs the countdown out; the view then shows its resend
        // text and can be clicked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新验证", send.getText().toString());
        assertTrue(send.isClickable());

        type(find, R.id.find_et_pwd, "000000x");
        click(find, R.id.find_bus_login);
        // A code other than the issued one is refused by the server.
        assertTrue(idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));

        // Built directly with tokens and phones extras, skipping the code step, so only the
        // password checks are tested.
        FindPwdConfigActiviyt config = Robolectric.buildActivity(FindPwdConfigActiviyt.class,
                new android.content.Intent().putExtra("tokens", "t").putExtra("phones", "13800000003")).setup().get();
        click(config, R.id.et_find_button_config);
        assertEquals("重置密码不能为空!", ShadowToast.getTextOfLatestToast());
        type(config, R.id.et_find_pwd1, "newpass");
        type(config, R.id.et_find_pwd2, "newpas");
        click(config, R.id.et_find_button_config);
        assertEquals("两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
        // After either failed check the screen stays open.
        assertFalse(config.isFinishing());
    }
}
