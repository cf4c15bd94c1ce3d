package com.torvenix.mtdz.android.navigation.crypto;

import static org.junit.Assert.assertEquals;

import com.torvenix.mtdz.android.account.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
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
}
