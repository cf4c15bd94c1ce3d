package com.torvenix.mtdz.android.navigation.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONObject;

import com.torvenix.mtdz.android.account.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class RequestSignerTest {

    private static String md5(String text) throws Exception {
        byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, hash));
    }

    /** The service joins the map; values are joined in key order, then the service key is added. */
    @Test
    public void signWithServiceSignsValuesInKeyOrder() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "3");
        map.put("phone", "13800000001");
        map.put("password", "123456");
        String s = RequestSigner.signWithService(map, "User.Login");
        assertEquals("User.Login", map.get("service"));
        // password < phone < service < type
        assertEquals(md5("12345613800000001User.Login3" + AppConstants.serviceSignKey), s);
    }

    /** Keys sort by the pinyin of the first Chinese character that differs. */
    @Test
    public void keysSortByPinyin() {
        assertEquals(Arrays.asList("李四", "张三"), PinyinStringComparator.sortByPinyin(Arrays.asList("张三", "李四")));
        assertEquals(Arrays.asList("a李", "a张"), PinyinStringComparator.sortByPinyin(Arrays.asList("a张", "a李")));
    }

    /** A payload reads back with its ts; a wrong ts or an unusable key fails instead of giving a result. */
    @Test
    public void payloadReadsBackAndFailuresThrow() {
        JSONObject answer = new JSONObject();
        answer.put("T", "1700000000");
        answer.put("result", RequestSigner.encryptPayload("1700000000", "{\"uid\":\"1001\"}"));
        assertEquals("{\"uid\":\"1001\"}", RequestSigner.decryptResult(answer));
        answer.put("T", "1700000001");
        try {
            RequestSigner.decryptResult(answer);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof GeneralSecurityException);
        }
        try {
            CryptoUtils.aesEncrypt("密钥", "text");
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof GeneralSecurityException);
        }
    }
}
