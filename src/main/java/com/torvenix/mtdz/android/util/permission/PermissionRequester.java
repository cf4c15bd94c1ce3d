/*
 * Requests a fixed set of runtime permissions and reports the result through a PermissionCallback.
 * ask first checks the current state with PermissionChecker. Only when something is missing on M
 * or later does it add a headless RequestFragment carrying the permissions and the callback. That
 * fragment calls requestPermissions in onCreate, then calls back and removes itself in
 * onRequestPermissionsResult. The fields are set before the fragment is added, because onCreate
 * reads them.
 */
package com.torvenix.mtdz.android.util.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.torvenix.mtdz.android.util.PermissionChecker;

/**
 * 运行时权限申请。已授予时直接回调 onGranted；否则由一个不可见的 Fragment 发起申请并接收结果，
 * so the calling activity needs no onRequestPermissionsResult of its own.
 */
public class PermissionRequester {
    private static final String TAG = "PermissionRequester";
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] PHOTO = {
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 存储读写权限（保存、选择图片与视频）
     */
    public static void requestPermission(Activity activity, PermissionCallback callback) {
        ask(activity, STORAGE, callback);
    }

    /**
     * 拍照与相册：相机和存储权限
     */
    public static void requestPhotoPermissions(Activity activity, PermissionCallback callback) {
        ask(activity, PHOTO, callback);
    }

    private static void ask(Activity activity, String[] permissions, PermissionCallback callback) {
        if (!new PermissionChecker(activity).lacksPermissions(permissions)) {
            callback.onGranted();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before M a permission is granted at install or never.
            callback.onDenied();
        } else {
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = permissions;
            fragment.callback = callback;
            // The fragment has no view and is added under TAG. commitAllowingStateLoss lets the
            // add go through even after the activity has saved its state.
            activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
    }

    /**
     * Asks once when created, reports the answer and removes itself. One recreated by the system
     * (its request lost) just removes itself.
     */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment restored by the system is rebuilt with its no-arg constructor, so these
            // fields are null and there is no request to make.
            if (permissions == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                // The request code is fixed at 1. Each fragment makes just one request, so the
                // code is not checked in the result.
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result array, which the platform gives when the request is interrupted,
            // counts as denied. Otherwise every entry must be granted: results of granted then
            // denied give false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
            // Removing the fragment ends its life, so a later request adds a fresh one.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
