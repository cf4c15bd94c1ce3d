/*
 * Converts text to toneless Hanyu Pinyin one char at a time with pinyin4j, copying any char that
 * has no reading unchanged; for example "ab中" becomes "abzhong".
 */
package com.torvenix.mtdz.android.navigation.crypto;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音(无声调), 其它字符原样保留
 */
public class PinyinConverter {

    public static String toPinyin(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder builder = new StringBuilder();
        // text must not be null, since toCharArray would throw before any conversion.
        for (char c : text.toCharArray()) {
            // Starts at null so that a char the library rejects or has no reading for falls back
            // to itself.
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // 格式固定, 不会出现
            }
            // For a character with several readings only the first is kept, so the choice does not
            // depend on the surrounding words.
            builder.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
        }
        return builder.toString();
    }
}
