/*
 * Treats the keyboard as closed when the root view's full height exceeds the visible window
 * frame's height by less than 100 px; it then hides the input bar and panel, clears
 * host.keyboardShown and asks both the input method manager and the activity to hide the keyboard.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import common.util.Logger;

/**
 * Global-layout listener that closes the comment input once the keyboard is gone. It does nothing
 * unless host.keyboardShown is true.
 */
class KeyboardVisibilityListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    final View rootView;
    final CommentListFragment host;
    KeyboardVisibilityListener2(CommentListFragment host, View rootView) {
            this.host = host;
            this.rootView = rootView;
    }
    @Override
    public void onGlobalLayout() {
        // 监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
        if (host.keyboardShown) {
            // 获取当前界面可视部分
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            //获取屏幕的高度
            int screenHeight = rootView.getRootView().getHeight();
            //此处就是用来获取键盘的高度的
            int heightDifference = screenHeight - (r.bottom - r.top);

            Logger.debug("", "heightDiff:" + heightDifference + "  (r.bottom - r.top):" + (r.bottom - r.top));

            // A 1920 px root with the frame from 72 to 1920 gives 72, under 100, so the input
            // closes; a frame from 72 to 1100 gives 892 and nothing changes.
            if (heightDifference < 100) {
                host.inputBar.setVisibility(View.GONE);
                host.inputPanel.setVisibility(View.GONE);
                // Cleared here so later layout passes skip the check until keyboardShown is set
                // again.
                host.keyboardShown = false;

                InputMethodManager imm = (InputMethodManager)host.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(host.inputEditText.getApplicationWindowToken(), 0);
                    host.activity.hideKeyboard();
                    // 隐藏输入状态的键盘
                }
            }
        }
    }
}
