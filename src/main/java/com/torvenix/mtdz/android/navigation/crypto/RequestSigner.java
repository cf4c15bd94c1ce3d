/*
 * Builds request signatures and encrypts or decrypts payloads with keys derived from a timestamp.
 * The cipher key is the first 16 hex characters of md5(ts + secretSuffix), and decryptResult takes
 * that value from the JSON's "T" field, so it must match the one used to encrypt. sign and
 * signWithService join map values in pinyin order of their keys, add a trailing key and return the
 * MD5 of the result.
 */
package com.torvenix.mtdz.android.navigation.crypto;

import com.alibaba.fastjson.JSONObject;
import com.torvenix.mtdz.android.account.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RequestSigner {

    public static final String secretSuffix = "YOUR_SECRET_SUFFIX";

    public static String toKey16 (String md5) {
        // md5 yields 32 hex characters, so this gives a 16-character key that padKey passes
        // through unchanged.
        return md5.substring(0, 16);
    }

    public static String decryptResult (JSONObject jsonData) {
        // getString returns null for a missing key: a missing "result" fails inside aesDecrypt,
        // and a missing "T" turns into the text "null" in the concatenation below.
        String result = jsonData.getString("result");
        String passWord = jsonData.getString("T");

        return CryptoUtils.aesDecrypt(toKey16( CryptoUtils.md5(passWord + secretSuffix)), result);
    }

    public static String encryptPayload (final String ts, final String plainJsonStr) {
        return CryptoUtils.aesEncrypt(toKey16(CryptoUtils.md5(ts + secretSuffix)), plainJsonStr);
    }

    /**
     * request签名算法：
     *
     * 先获取到所有的key,然后根据key的拼音进行排序,拿到排序之后的key之后再拿value
     *
     * 获取排序后的请求体中的values,将其拼接成字符串(无分隔),将拼接好的字符串后面再拼接ts和AppConstants
     * .signKey, 再进行md5加密返回字符串
     */
    public static String sign (HashMap<String,String> hashMap, String ts) {
        List<String> list = new ArrayList<String>();
        // Only the keys are sorted; values are looked up afterwards, and a null value appends the
        // text "null".
        for (Object key : hashMap.keySet()) {
            list.add(key.toString());
        }
        List<String> keyList = PinyinStringComparator.sortByPinyin(list);
        String builder = "";
        StringBuilder stringBuilder = new StringBuilder();

        for (String key : keyList) {
            // Values are joined with no separator, e.g. a=1 and b=23 give "123", and then ts and
            // signKey follow.
            builder = stringBuilder.append(hashMap.get(key)).toString();
        }
        String sigStr = builder + ts + AppConstants.signKey;
        return CryptoUtils.md5(sigStr);
    }


    /**
     * request签名算法：
     *
     * 先把service放入请求体,再获取到所有的key,然后根据key的拼音进行排序,拿到排序之后的key之后再拿value
     *
     * 获取排序后的请求体中的values,将其拼接成字符串(无分隔),将拼接好的字符串后面再拼接AppConstants
     * .serviceSignKey, 再进行md5加密返回字符串
     */
    public static String signWithService(HashMap<String,String> hashMap, String service) {
        // This changes the caller's map: "service" is added or replaced before sorting, so it is
        // both signed and left in the map.
        hashMap.put("service", service);
        List<String> list = new ArrayList<String>();
        for (Object key : hashMap.keySet()) {
            list.add(key.toString());
        }
        List<String> keyList = PinyinStringComparator.sortByPinyin(list);
        String builder = "";
        StringBuilder stringBuilder = new StringBuilder();

        for (String key : keyList) {
            builder = stringBuilder.append(hashMap.get(key)).toString();
        }
        // Unlike sign, no timestamp goes into this string.
        String sigStr = builder + AppConstants.serviceSignKey;
        return CryptoUtils.md5(sigStr);
    }

}
