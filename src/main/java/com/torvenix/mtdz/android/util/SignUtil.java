package com.torvenix.mtdz.android.util;

public class SignUtil {
    public static final String SIGN_SUFFIX = "SIGN_SALT_PLACEHOLDER";

    public static String truncateKey(String key) {
        return key.substring(0, 16);
    }

    public static String sign(String key, String data) {
        String digest = AesUtil.digest(key + SIGN_SUFFIX);
        return AesUtil.encrypt(truncateKey(digest), data);
    }

    // Decrypts the "result" field with a key derived from the "T" field
    public static String verifySign(com.alibaba.fastjson.JSONObject jsonData) {
        String enValue = jsonData.getString("result");
        String t = jsonData.getString("T");
        String digest = AesUtil.digest(t + SIGN_SUFFIX);
        return AesUtil.decrypt(truncateKey(digest), enValue);
    }
}
