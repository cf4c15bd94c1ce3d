/*
 * String and byte helpers for AES with a text key, hex encoding and MD5 digests. aesEncrypt turns
 * the key into 16 characters with padKey, encrypts the default-charset bytes of the text and
 * returns upper-case hex. aesDecrypt reverses those steps, so both sides need the same key string
 * and the same default charset. md5 returns lower-case hex, and mixStrings folds two strings into
 * letters.
 */
package com.torvenix.mtdz.android.navigation.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    /**
     * Output length is the shorter input's length, and an empty input gives ""; each letter is 'a'
     * plus the char sum mod 26, e.g. 'a'(97)+'b'(98)=195, 195%26=13, giving 'n'.
     */
    public static String mixStrings (String a, String b) {
        String s = new String();
        int len = a.length();
        if (len > b.length()) len = b.length();
        for (int i=0; i<len; ++i) {
            int c = (int)a.charAt(i) + (int)b.charAt(i);
            s = s + String.format("%c", ('a' + (c%26)));
        }
        return s;
    }

    public static String aesEncrypt (String key, String plainText) {
        byte[] encrypted = null;
        try {
            // padKey counts characters, not bytes, so a key with multi-byte characters can exceed
            // 16 bytes; if it is not a valid AES length, init throws and the catch below rethrows
            // it.
            SecretKeySpec keySpec = new SecretKeySpec(padKey(key.getBytes()), "AES");

            Cipher cipher = null;
            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            encrypted = cipher.doFinal(plainText.getBytes());
        } catch (Exception e) {
            // Every checked failure (key length, padding, algorithm lookup) is rethrown unchecked,
            // so callers declare nothing.
            throw new RuntimeException("AES encryption failed", e);
        }

        return bytesToHex(encrypted);
    }

    public static String aesDecrypt (String key, String cipherText){
        byte[] decrypted = null;
        try {
            SecretKeySpec keySpec = new SecretKeySpec(padKey(key.getBytes()), "AES");

            Cipher cipher = null;
            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            // The hex text may be upper or lower case; a null cipherText fails inside the try and
            // is wrapped like any other failure.
            decrypted = cipher.doFinal(hexToBytes(cipherText));
        } catch (Exception e) {
            throw new RuntimeException("AES decryption failed", e);
        }
        // Decoded with the platform default charset, matching the getBytes call in aesEncrypt.
        return new String( decrypted );
    }

    public static String toHex (String arg) {
        return bytesToHex(arg.getBytes());
    }

    public static String fromHex (String arg) {
        return new String(hexToBytes(arg));
    }

    public static byte[] hexToBytes (String arg) {
        // Two hex digits make one byte, and a trailing odd digit is ignored, e.g. "ABC" gives the
        // single byte 0xAB; a non-hex pair throws NumberFormatException.
        int length = arg.length()/2;
        byte[] data = new byte[length];

        int index = 0;
        for (int i=0; i<length; ++i) {
            data[i] = Integer.valueOf(arg.substring(index, index+2), 16).byteValue();
            index += 2;
        }
        return data;
    }

    public static String bytesToHex(byte[] data) {
        String result;

        // null gives an empty string rather than throwing.
        if (data == null)
            result = "";
        else {
            StringBuffer sb = new StringBuffer(data.length*2);

            for (int i = 0; i < data.length; i++) {
                byteToHex(data[i], sb);
            }

            result = sb.toString();
        }

        return result;
    }



    private static final String hexDigits = "0123456789ABCDEF";

    private static void byteToHex(byte b, StringBuffer sb) {
        // b >> 4 sign-extends negative bytes, so the mask keeps just the high nibble; e.g. byte -1
        // (0xFF) appends "FF".
        sb.append(hexDigits.charAt((b >> 4) & 0x0F)).
                append(hexDigits.charAt(b & 0xF));
    }

    private static byte[] padKey(byte[] originKey) throws Exception {
        String keyPadStr = new String(originKey);
        // Short keys are padded with 'a' up to 16 characters and longer ones are cut to their
        // first 16, e.g. "key1" becomes "key1" followed by twelve 'a'.
        if (keyPadStr.length() < 16) {
            for (int i = keyPadStr.length(); i < 16; i++) {
                keyPadStr += "a";
            }
        } else
            keyPadStr = keyPadStr.substring(0, 16);

        return keyPadStr.getBytes();
    }

    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // toHexString drops the leading zero, so bytes below 0x10 get one added; each byte
            // then yields two digits, and the 16-byte digest becomes 32 lower-case characters.
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }
}
