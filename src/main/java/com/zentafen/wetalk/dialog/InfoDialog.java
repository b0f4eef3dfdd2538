/*
 * Dialog that inflates the info layout once in its constructor and exposes its title, message, two
 * icons, button bar and cancel text as public fields for callers to fill in. A touch outside
 * closes it, and its window spans the full screen width with a height that wraps its content.
 */
package com.zentafen.wetalk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.wetalk.R;

public class InfoDialog extends Dialog {
    public View contentView ;

	public TextView titleView;
	public LinearLayout buttonBar;
	public ImageView iconView;
	public ImageView secondIconView;
	public TextView messageView;
	public TextView cancelText;
	public Context context;
	
    public InfoDialog( int themeId ,Context context){
        super(context, themeId);
        setCanceledOnTouchOutside(true);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_info, null);
        setContentView(contentView);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // initViews runs last because it looks the views up in contentView, which has to be
        // inflated before any lookup can succeed.
        initViews();
    }

    private void initViews(){
    	titleView = (TextView)contentView.findViewById(R.id.tv_title);
    	iconView = (ImageView)contentView.findViewById(R.id.iv_message_icon);
    	messageView = (TextView)contentView.findViewById(R.id.tv_message);
    	secondIconView = (ImageView)contentView.findViewById(R.id.iv_icon_second);
    	buttonBar = (LinearLayout)contentView.findViewById(R.id.ll_btn_group);
    	cancelText = (TextView)contentView.findViewById(R.id.tv_cancel);
    }
}
