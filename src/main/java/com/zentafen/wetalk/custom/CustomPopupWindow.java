/*
 * Wraps a PopupWindow whose content is inflated from a layout id. Builder collects the layout id
 * and size, and build() constructs the wrapper. The Builder constructor stores its context in the
 * static appContext, which the CustomPopupWindow constructor then uses to inflate. As a result,
 * each popup inflates with the context of the most recently created Builder.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public class CustomPopupWindow {

    private PopupWindow popupWindow;
    private View contentView;
    /**
     * Shared by all instances and written only by Builder's constructor.
     */
    private static Context appContext;

    public CustomPopupWindow(Builder builder) {
        this.contentView = LayoutInflater.from(this.appContext).inflate(builder.layoutId, null);
        this.popupWindow = new PopupWindow(this.contentView, builder.width, builder.height);
        // Outside touch, a transparent background and focus are set together, so the popup takes
        // input and taps outside it can close it.
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.popupWindow.setFocusable(true);
        // No Builder setter assigns animationStyle, so this passes its default value of 0.
        this.popupWindow.setAnimationStyle(builder.animationStyle);
    }

    /**
     * 关闭popupWindow
     */
    public void dismiss() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 显示popupWindow
     */
    public CustomPopupWindow showAsDropDown(View parent) {
        if (null != popupWindow) {
            popupWindow.showAsDropDown(parent);
        }
        return this;
    }

    public <T extends View> T findViewById(int id) {
        if (null != popupWindow) {
            return (T) contentView.findViewById(id);
        }
        return null;
    }

    public static class Builder {
        private int layoutId;
        private int width;
        private int height;
        private int animationStyle;

        public Builder(Context context) {
            appContext = context;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public CustomPopupWindow build() {
            return new CustomPopupWindow(this);
        }
    }
}
