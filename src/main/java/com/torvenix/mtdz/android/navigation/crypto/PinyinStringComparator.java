/*
 * Sorts strings with a custom comparison that orders by char code, except where two differing
 * chars both have codes above 10000; those are compared by the first letter of their pinyin from
 * PinyinConverter. sortByPinyin runs an exchange sort on a copy of the list. comparePinyin returns
 * -1, 0 or 1 and falls back to length when one string is a prefix of the other.
 */
package com.torvenix.mtdz.android.navigation.crypto;

import java.util.Arrays;
import java.util.List;

public class PinyinStringComparator {

    public static List<String> sortByPinyin(List<String> lists) {
        // A copy is sorted, so the input list keeps its order.
        String[] nameList = lists.toArray(new String[lists.size()]);
        for (int i = 0; i < nameList.length - 1; i++) {
            for (int j = i + 1; j < nameList.length; j++) {

                // Swaps only on 1; after pass i, slot i holds the smallest remaining element, at
                // the cost of n(n-1)/2 comparisons.
                if (comparePinyin(nameList[i], nameList[j]) == 1) {
                    String temp = nameList[i];
                    nameList[i] = nameList[j];
                    nameList[j] = temp;
                }
            }
        }
        // Arrays.asList wraps the array, so the result is fixed-size: add or remove throws
        // UnsupportedOperationException.
        return Arrays.asList(nameList);
    }

    public static int comparePinyin(String str, String str1) {
        int[] arr = toCodePoints(str);
        int[] arr1 = toCodePoints(str1);
        int len = arr.length < arr1.length ? arr.length : arr1.length;
        for (int i = 0; i < len; i++) {
            // Two different chars above 10000 are compared by pinyin initial; if the initials
            // match, the loop moves to the next index instead of comparing the raw codes.
            if (arr[i] > 10000 && arr1[i] > 10000
                    && (arr[i] != arr1[i])) {
                if (compareAtIndex(str, str1, i) != 0) {
                    return compareAtIndex(str, str1, i);
                }
            } else if (compareInts(arr[i], arr1[i]) != 0) {
                return compareInts(arr[i], arr1[i]);
            }
        }
        // With an equal common prefix the shorter string sorts first, e.g. "ab" vs "abc" gives -1.
        return compareInts(arr.length, arr1.length);
    }

    private static int compareAtIndex(String str, String str1, int i) {
        String strChar = null;
        String str1Char = null;

        if (i > 0) {
            strChar = str.substring(i, i + 1);
            str1Char = str1.substring(i, i + 1);
        }else{
            strChar = str.substring(0, 1);
            str1Char = str1.substring(0, 1);
        }
        // Only the first pinyin character is kept, so its code alone decides the order.
        int asciiCode1 = toCodePoints(PinyinConverter
                .toPinyin(strChar)
                .substring(0, 1))[0];
        int asciiCode2 = toCodePoints(PinyinConverter
                .toPinyin(str1Char).substring(0,
                        1))[0];
        System.out.println(PinyinConverter
                .toPinyin(strChar)
                .substring(0, 1));
        return compareInts(asciiCode1, asciiCode2);
    }

    private static int compareInts(int i, int j) {
        return i > j ? 1 : i < j ? -1 : 0;
    }

    public static int[] toCodePoints(String str) {
        char[] arr = str.toCharArray();
        int[] codePoints = new int[arr.length];
        for (int i = 0; i < arr.length; i++) {
            // Each UTF-16 char becomes its own entry, so a surrogate pair yields two values, not
            // one code point.
            codePoints[i] = arr[i];
        }
        return codePoints;
    }
}
