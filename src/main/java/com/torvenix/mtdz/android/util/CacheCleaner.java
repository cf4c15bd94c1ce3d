/*
 * Empties a cache folder by walking it depth first. deleteContents lists a directory, recurses
 * into each subfolder, then deletes the entry itself, leaving the top folder in place.
 */
package com.torvenix.mtdz.android.util;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存：删除缓存目录里的全部文件，目录本身保留
 */
public class CacheCleaner {

    /**
     * 清除应用内部缓存 /data/data/<包名>/cache
     */
    public static void clean(Context context) {
        deleteContents(context.getCacheDir());
    }

    /**
     * 清除指定目录下的内容；路径为空或不是目录时什么也不做
     */
    public static void clean(String dirPath) {
        if (dirPath != null) {
            deleteContents(new File(dirPath));
        }
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        // listFiles returns null for a missing path or a plain file, which ends the walk there.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            // The result of delete is ignored, so entries that can't be removed stay behind
            // silently.
            child.delete();
        }
    }
}
