package com.torvenix.mtdz.android.util;

/**
 * 手机号显示
 */
public class PhoneUtil {

    /**
     * Hides the middle four digits of an 11-digit number: "13812345678" becomes "138****5678".
     * Anything else is returned as it is ("" for null).
     */
    public static String formatPhone(String phone) {
        if (phone == null) {
            return "";
        }
        String trimmed = phone.trim();
        if (trimmed.length() != 11) {
            return trimmed;
        }
        return trimmed.substring(0, 3) + "****" + trimmed.substring(7);
    }
}
