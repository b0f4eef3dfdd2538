/*
 * Bare dialog type that only declares public view fields; its protected constructor passes no
 * context, and it inflates no layout.
 */
package com.zentafen.wetalk.dialog;

import android.app.Dialog;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class PlaceholderDialog extends Dialog {
    
	public Button actionButton;
	public TextView titleView;
	public TextView subtitleView;
	public TextView hintView;
	public TextView footerView;
	public ImageView iconView;
	
    protected PlaceholderDialog() {
        super(null);
    }
}
