/*
 * Dialog with a title and two buttons that inflates its layout in the constructor and leaves text
 * and click handling to callers through public fields. A touch outside closes it, and it fills the
 * screen width with a height that wraps its content.
 */
package com.zentafen.wetalk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zentafen.wetalk.R;

public class MessageDialog extends Dialog {
    private View contentView ;//显示内容
    public TextView titleView;
    public Button leftButton;
    public Button rightButton;
    private Window window = null;
    public MessageDialog( Context context ,int themeid){
        super(context, themeid);
        setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_message,null);
        setContentView(contentView);
        window=getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        initViews();
    }

    /**
     * Looks the views up in contentView, so it only works after the constructor has inflated the
     * layout.
     */
    void initViews(){
    	titleView = (TextView)contentView.findViewById(R.id.tv_title);
    	leftButton = (Button)contentView.findViewById(R.id.btn_left);
    	rightButton = (Button)contentView.findViewById(R.id.btn_right);
    }
}
