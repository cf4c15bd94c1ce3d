/*
 * Formats a millisecond duration as a clock string, and formats the current time with a
 * caller-supplied SimpleDateFormat pattern.
 */
package com.torvenix.mtdz.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static String formatDuration(Long duration) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;


        // Splits the duration into whole days, hours, minutes and seconds, removing each larger
        // unit before dividing by the next.
        Long day = duration / dd;
        Long hour = (duration - day * dd) / hh;
        Long minute = (duration - day * dd - hour * hh) / mi;
        Long second = (duration - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = duration - day * dd - hour * hh - minute * mi - second * ss;

        StringBuffer sb = new StringBuffer();

        // Starts from the template 00:00:00 and overwrites its fields. With no hours the first
        // three characters are dropped, which leaves mm:ss and shifts the positions used below by
        // three. For example, 3,725,000 ms gives 01:02:05, 65,000 ms gives 01:05 and 0 gives
        // 00:00.
        sb.append("00:00:00");

        boolean state = false;
        if (day > 0) {
            sb.append(day + "MyPhotoView");
        }
        if (hour > 0) {
            state = true;
            sb.replace(0, 2, (hour < 10 ? "0" : "") + hour);//小时位数大于0，替换小时位
        } else {
            sb.replace(0, 3, "");//小时位数为0，清空
        }
        if (minute > 0) {
            if (state) {
                if (minute >= 10)
                    sb.replace(3, 5, minute + "");
                else
                    sb.replace(3, 5, "0" + minute);
            } else {
                if (minute >= 10)
                    sb.replace(0, 2, minute + "");
                else
                    sb.replace(0, 2, "0" + minute);
            }
        }
        if (second > 0) {
            if (state) {
                if (second < 10)
                    sb.replace(6, sb.length(), "0" + second);
                else
                    sb.replace(6, sb.length(), second + "");
            } else {
                if (second < 10)
                    sb.replace(3, sb.length(), "0" + second);
                else
                    sb.replace(3, sb.length(), second + "");
            }
        }
        return sb.toString();
    }

    public static String formatCurrentTime(String formatType) {
        // Builds a new formatter on each call, so callers share no formatter state. The pattern
        // must be valid for SimpleDateFormat.
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = new Date(System.currentTimeMillis());
        return formatter.format(date);
    }

}
