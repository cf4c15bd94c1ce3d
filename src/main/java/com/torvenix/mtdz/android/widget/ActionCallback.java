package com.torvenix.mtdz.android.widget;

/**
 * StateView 的点击回调，每个状态对应一个动作。
 */
public interface ActionCallback {

    /**
     * 网络异常状态被点击（重新加载）
     */
    void onNetErrorClick();

    /**
     * 空数据或加载失败状态被点击（重新加载）
     */
    void onEmptyClick();

    /**
     * 未登录状态被点击（去登录）
     */
    void onNotLoginClick();

    /**
     * 自定义状态被点击
     */
    void onCustomClick();
}
