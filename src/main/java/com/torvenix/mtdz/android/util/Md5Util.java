/*
 * Computes the MD5 digest of a string's bytes in the platform default charset and returns it as 32
 * uppercase hex characters, or null if hashing throws.
 */
package com.torvenix.mtdz.android.util;

import java.security.MessageDigest;

public class Md5Util {
    public final static String md5(String str) {
        char[] hash = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        String output = null;

        try {
            byte[] strData = str.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(strData);
            byte[] value = messageDigest.digest();
            char[] temp = new char[32];
            int i = 0;
            int j = 0;
            while (i < 16) {
                byte b = value[i];
                // Each byte yields two hex digits, high nibble first; the mask drops sign
                // extension, so byte 0xAB (-85) gives 'a' then 'b'.
                temp[j++] = hash[b >>> 4 & 0x0f];
                temp[j++] = hash[b & 0x0f];
                i++;
            }
            output = new String(temp).toUpperCase();
        } catch (Exception e) {
        }
        return output;
    }

    public static void main(String[] args) {
        String md5 = Md5Util.md5("2011123456");
        System.out.println(md5.toLowerCase());
    }
}
