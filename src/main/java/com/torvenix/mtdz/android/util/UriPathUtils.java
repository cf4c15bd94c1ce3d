/*
 * Turns a Uri into a local file path. File Uris give their path directly. Media-document Uris are
 * rewritten to the matching MediaStore content Uri. Those and any other content Uri are then
 * resolved by queryData, which reads the DATA column of the first row. Query failures are logged
 * and give null.
 */
package com.torvenix.mtdz.android.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Uri 转本地文件路径
 */
public class UriPathUtils {

    /**
     * Handles file:// Uris, MediaStore content Uris and the documents provider's media documents
     * ("image:12", "video:34"). Returns null when the Uri has no file behind it.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // The document id has the form "type:id": split[0] picks the MediaStore collection and
            // split[1] is the row id, so "video:34" becomes the video collection Uri with 34
            // appended.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // Any type other than video or audio falls back to the images collection.
            Uri base = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return queryData(context, ContentUris.withAppendedId(base, Long.parseLong(split[1])));
        }
        // Reached for content Uris outside the media documents provider, which are queried as they
        // are.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryData(context, uri);
        }
        return null;
    }

    private static String queryData(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            // Only the DATA column is asked for. A provider without that column makes
            // getColumnIndexOrThrow throw, which is caught below and yields null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed whether a row was found, none was found, or the query threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
