/*
 * Encrypts data with CryptoUtils.aesEncrypt under a key cut from the CryptoUtils.md5 digest of a
 * given key plus SIGN_SUFFIX. It decrypts a JSON "result" field the same way, using that object's
 * "T" field as the key.
 */
package com.torvenix.mtdz.android.util;

import com.torvenix.mtdz.android.navigation.crypto.CryptoUtils;

public class SignUtil {
    public static final String SIGN_SUFFIX = "SIGN_SALT_PLACEHOLDER";

    public static String truncateKey(String key) {
        // Keeps the first 16 characters; a shorter key throws StringIndexOutOfBoundsException.
        return key.substring(0, 16);
    }

    public static String sign(String key, String data) {
        String digest = CryptoUtils.md5(key + SIGN_SUFFIX);
        return CryptoUtils.aesEncrypt(truncateKey(digest), data);
    }

    // Decrypts the "result" field with a key derived from the "T" field
    public static String verifySign(com.alibaba.fastjson.JSONObject jsonData) {
        String enValue = jsonData.getString("result");
        String t = jsonData.getString("T");
        String digest = CryptoUtils.md5(t + SIGN_SUFFIX);
        return CryptoUtils.aesDecrypt(truncateKey(digest), enValue);
    }
}
