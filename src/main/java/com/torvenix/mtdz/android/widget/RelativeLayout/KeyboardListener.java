package com.torvenix.mtdz.android.widget.RelativeLayout;

/**
 * MyLinearLayout 高度变化的回调：变矮（软键盘弹出）和恢复（软键盘收起）。
 */
public interface KeyboardListener {

    /**
     * 布局变矮，软键盘弹出
     */
    void onKeyboardShown();

    /**
     * 布局恢复高度，软键盘收起
     */
    void onKeyboardHidden();
}
