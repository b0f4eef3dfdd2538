/*
 * Two-row dialog built from dialog_two_options. Row one reports code 1 with the
 * xmpp_message_phhoto string, row two reports code 2 with the xmpp_message_video string, and each
 * then dismisses. setListener must be called before a row is tapped, since the row listeners call
 * the field directly.
 */
package com.zentafen.wetalk.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zentafen.wetalk.R;

public class TwoOptionDialog extends Dialog  {

	private Window window = null;
	private LinearLayout option1Layout,option2Layout;
	OnTwoOptionSelectedListener listener;
	private View contentView;

	public interface OnTwoOptionSelectedListener {

		void onOptionSelected(String name,int code);

	}

	/**
	 * Tapping outside cancels the dialog. The window is sized after setContentView so it spans the
	 * full width with a wrapped height, and initViews must follow setContentView to find the rows.
	 */
	public TwoOptionDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(true);
		LayoutInflater inflater = ( LayoutInflater )context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.dialog_two_options, null);
		this.setContentView(contentView);
		window = this.getWindow();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT
				, WindowManager.LayoutParams.WRAP_CONTENT);
		initViews();

		option1Layout.setOnClickListener(new TwoOptionClickListener1(this, context));
		option2Layout.setOnClickListener(new TwoOptionClickListener2(this, context));

	}

	void initViews() {
		option1Layout = (LinearLayout) this.findViewById(R.id.two_option_1_layout);
		option2Layout = (LinearLayout) this.findViewById(R.id.two_option_2_layout);
	}
	
	
	public void setListener(OnTwoOptionSelectedListener l){
		this.listener = l;

	}


}
