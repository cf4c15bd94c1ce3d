/*
 * Tests what MainActivity does on start with a stored login: it checks it against the server. A
 * valid login stays and takes the server's current name over a locally changed one; a login whose
 * key code was altered is cleared. Both tests log in as 13800000003 and edit UserPrefs before
 * building MainActivity.
 */
package com.torvenix.mtdz.android.login;

import static com.torvenix.mtdz.android.TestSupport.idleUntil;
import static com.torvenix.mtdz.android.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvenix.mtdz.android.TestSupport;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.model.bean.UserBean;
import com.torvenix.mtdz.android.ui.activity.MainActivity;
import com.torvenix.mtdz.android.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginCheckerTest {

    @Test
    public void validLoginStaysOnStartAndFreshNameIsTaken() {
        TestSupport.login("13800000003");
        UserPrefs.saveUserBean(UserPrefs.getUserBean().setUserName("旧名字"));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(idleUntil(() -> "路人甲".equals(UserPrefs.getUserBean().getUserName())));
        // Lets the check's remaining work run after the name arrives, so the user id is compared
        // only once the check has finished.
        settle();
        assertEquals("1003", AppConstants.getCurrentUserId());
    }

    @Test
    public void invalidLoginIsClearedOnStart() {
        TestSupport.login("13800000003");
        UserBean bean = UserPrefs.getUserBean();
        UserPrefs.saveUserBean(bean.setUserLoginKyeCode("expired"));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(idleUntil(() -> !AppConstants.isLoggedIn()));
    }
}
