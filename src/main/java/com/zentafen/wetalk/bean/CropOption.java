/*
 * Pairs an Intent with the title and icon to show for it, all as public fields.
 */
package com.zentafen.wetalk.bean;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * 裁剪图片时可选的应用
 */
public class CropOption {
    public Intent appIntent; //用于启动对应的裁剪应用

    public CharSequence title;
    public Drawable icon;
}
