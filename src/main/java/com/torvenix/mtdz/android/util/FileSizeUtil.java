package com.torvenix.mtdz.android.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小格式化
 */
public class FileSizeUtil {

    /**
     * Picks the largest unit that keeps the value at least 1, with two decimals: 1536 bytes is
     * "1.50KB", 5 MB is "5.00MB". A missing file is "0B".
     */
    public static String getFileSize(File file) {
        long size = file.exists() ? file.length() : 0;
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
