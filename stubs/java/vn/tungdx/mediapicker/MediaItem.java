/*
 * Stand-in for the MediaPicker library (vn.tungdx.mediapicker, not served by any registry): one
 * picture or video picked in MediaPickerActivity.
 */
package vn.tungdx.mediapicker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaItem {
    private final Uri uriOrigin;

    public MediaItem(Uri uriOrigin) {
        this.uriOrigin = uriOrigin;
    }

    /** content:// 或 file:// 地址。 */
    public Uri getUriOrigin() {
        return uriOrigin;
    }

    /** 裁剪后的地址；这个替身不做裁剪，所以总是 null。 */
    public Uri getUriCropped() {
        return null;
    }

    /** 文件路径；查不到时为 null。 */
    public String getPathOrigin(Context context) {
        return getPath(context, uriOrigin);
    }

    public String getPathCropped(Context context) {
        return getPath(context, getUriCropped());
    }

    private static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
