/*
 * Hands itself to a DialogLayoutListener on the window's content view at construction.
 * adjustContentHeight compares the visible frame with the root view height and sets the content
 * height either to the visible bottom or back to MATCH_PARENT.
 */
package com.callaren.sdk.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 全屏窗口不随软键盘调整大小（FLAG_FULLSCREEN 下 adjustResize 不起作用）：
 * 软键盘弹出时把内容区高度缩到可见区域，收起时恢复，输入框就不会被挡住。
 */
public class DialogLayoutAdjuster {
    private final View mContent;
    private int mVisibleBottom;

    public DialogLayoutAdjuster(Window window) {
        mContent = window.findViewById(android.R.id.content);
        mContent.getViewTreeObserver().addOnGlobalLayoutListener(new DialogLayoutListener(this));
    }

    void adjustContentHeight() {
        Rect visible = new Rect();
        mContent.getWindowVisibleDisplayFrame(visible);
        // Skipping an unchanged bottom matters because requestLayout itself triggers another
        // layout pass.
        if (visible.bottom == mVisibleBottom) {
            return;
        }
        mVisibleBottom = visible.bottom;
        int windowHeight = mContent.getRootView().getHeight();
        ViewGroup.LayoutParams params = mContent.getLayoutParams();
        // 可见区域比窗口矮出四分之一以上，即软键盘在显示
        params.height = windowHeight - visible.bottom > windowHeight / 4 ? visible.bottom : ViewGroup.LayoutParams.MATCH_PARENT;
        mContent.requestLayout();
    }
}
