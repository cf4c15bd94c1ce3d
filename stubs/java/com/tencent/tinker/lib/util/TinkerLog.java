/*
 * Stand-in for Tinker (com.tencent.tinker, not served by any registry): the log that Bugly's served
 * Beta.installTinker (com.tencent.bugly.beta.tinker.TinkerManager) writes to when it finds no
 * Tinker ApplicationLike. TinkerLogImp is named by Bugly's TinkerLogger.
 */
package com.tencent.tinker.lib.util;

import android.util.Log;

public class TinkerLog {
    public interface TinkerLogImp {
    }

    public static void e(String tag, String msg, Object... obj) {
        Log.e(tag, obj == null || obj.length == 0 ? msg : String.format(msg, obj));
    }
}
