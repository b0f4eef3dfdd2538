package com.zentafen.wetalk.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.ref.WeakReference;

/*
    键盘工具类
* */

/**
 * @ClassName: KeyboardUtils.java
 * @Description: 键盘处理相关
 */
public class KeyboardUtils {

    /**
     * 关闭键盘
     *
     * @param weakReferenceContext 弱引用
     */
    public static void hideKeyboard(EditText mEditText, WeakReference<Context> weakReferenceContext) {
        ((InputMethodManager) weakReferenceContext.get().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
