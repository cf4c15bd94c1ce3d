/*
 * Receives the single outcome of a permission request made by PermissionRequester.
 */
package com.torvenix.mtdz.android.util.permission;

/**
 * 权限申请结果，在主线程调用
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
