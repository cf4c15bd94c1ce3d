/*
 * Chooses where the app keeps cached files. It checks whether external storage is mounted and how
 * much space is free, then builds a root path on external storage or falls back to the internal
 * cache directory. init must run before the preferences or editor are used; it stores the context
 * and opens a private preferences file named after the package. The path methods take their own
 * Context instead.
 */
package com.torvenix.mtdz.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {
    private static Context context;
    private static SharedPreferences preferences;

    private static SharedPreferences.Editor editor;

    public static void init(Context context) {
        StorageUtils.context = context;
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static final long MIN_FREE_SPACE_MB = 100;
    public static final int BYTES_PER_MB = 1024 * 1024;
    public static final String EXTERNAL_DATA_DIR = ("Android" + File.separator + "data" + File.separator).intern();
    private static Handler handler = new Handler();

    /**
     * 获取图片缓存根目录
     */
    public static String getImageCacheDir(Context context) {
        // Creates the image subfolder under the storage root on first use and returns its path.
        File cacheDir = new File(getStorageRoot(context), "image".intern());
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        return cacheDir.getPath();
    }

    /**
     * 缓存所存放的根目录
     */
    public static String getStorageRoot(Context context) {
        StringBuilder root = new StringBuilder();
        // Each call re-detects storage and overwrites the public sdCardState field. Both external
        // states fall through to the same path, <external root>/Android/data/<package>, and only
        // unmounted storage uses the internal cache dir.
        sdCardState = detectSdCardState();
        switch (sdCardState) {
            case SD_CARD_AVAILABLE:
                //可用空间大于 X MB，存储在手机SD卡
            case SD_CARD_SPACE_NOT_ENOUGH:
                //可用空间小于 X MB，无法存储在手机SD卡 但是还是需要放在SDCARD里面
                root.append(Environment.getExternalStorageDirectory().getPath()).append(File.separator).append(EXTERNAL_DATA_DIR).append(context.getPackageName());
                break;
            case SD_CARD_NOT_AVAILABLE:
                //不可用
                root.append(context.getCacheDir().getPath());
                break;
        }
        return root.toString();
    }

    public enum SdCardState {
        SD_CARD_AVAILABLE,
        SD_CARD_NOT_AVAILABLE,
        SD_CARD_SPACE_NOT_ENOUGH
    }

    public static SdCardState sdCardState = SdCardState.SD_CARD_AVAILABLE;

    /**
     * 判断SDCARD是否可用
     */
    public static SdCardState detectSdCardState() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 有存储的SDCard为了能获取SdCard的一些信息，构建文件类。
            File sdDir = Environment.getExternalStorageDirectory(); // 取得SDCard文件路径
            StatFs statFs = new StatFs(sdDir.getPath());
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getAvailableBlocks();
            // Free bytes are computed as a long and floored to whole MB. For example, 20,000
            // blocks of 4,096 bytes is 81,920,000 bytes, or 78 MB, which is below 100, so not
            // enough space is reported.
            if (blocks * blockSize / BYTES_PER_MB < MIN_FREE_SPACE_MB) {
                return SdCardState.SD_CARD_SPACE_NOT_ENOUGH;
            }
            return SdCardState.SD_CARD_AVAILABLE;
        }
        //手机unmounted
        return SdCardState.SD_CARD_NOT_AVAILABLE;
    }
}
