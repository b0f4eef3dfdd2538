/*
 * Two-row dialog built from dialog_options_prompt. The first row sends the set_age_effect_profile
 * string to the OnPromptOptionSelectedListener and the second sends set_age_effect_me, each then
 * dismissing. setListener must be called before a row is tapped, since the row listeners call the
 * field directly.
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

public class PromptDialog extends Dialog  {

	private Window window = null;
	private LinearLayout option1Layout,option2Layout;
	OnPromptOptionSelectedListener listener;
	private View contentView;

	public interface OnPromptOptionSelectedListener {

		void onOptionSelected(String text);

	}

	/**
	 * Tapping outside cancels the dialog. The window is sized after setContentView so it spans the
	 * full width with a wrapped height, and initViews must follow setContentView to find the rows.
	 */
	public PromptDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(true);
		LayoutInflater inflater = ( LayoutInflater )context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.dialog_options_prompt, null);
		this.setContentView(contentView);
		window = this.getWindow();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT
				, WindowManager.LayoutParams.WRAP_CONTENT);
		initViews();

		option1Layout.setOnClickListener(new PromptOptionClickListener1(this, context));
		option2Layout.setOnClickListener(new PromptOptionClickListener2(this, context));

	}

	void initViews() {
		option1Layout = (LinearLayout) this.findViewById(R.id.option_1_layout);
		option2Layout = (LinearLayout) this.findViewById(R.id.option_2_layout);
	}
	
	
	public void setListener(OnPromptOptionSelectedListener l){
		this.listener = l;

	}


}
