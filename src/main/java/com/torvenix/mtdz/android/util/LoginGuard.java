/*
 * Reports whether AppConstants says the user is logged in and, if not, opens the login page with
 * the given context before returning false.
 */
package com.torvenix.mtdz.android.util;

import android.content.Context;

import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.navigation.UserActivityLauncher;

public class LoginGuard {
    public static Boolean checkLoginState(Context context) {
        boolean isLogin = true;
        if (!AppConstants.isLoggedIn()) {
            isLogin = false;
            UserActivityLauncher.openLoginPage(context);
        }

        return isLogin;
    }
}
