/*
 * Dialog showing a title, a message and two buttons, built in the constructor and exposed through
 * public fields so callers can set text and handlers. Unlike the message dialog it ignores touches
 * outside, and its window fills the screen in both directions.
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

public class TwoButtonDialog extends Dialog {
    private View contentView ;//显示内容
    public TextView titleView,messageView;
    public Button leftButton;
    public Button rightButton;
    private Window window = null;
    public TwoButtonDialog( Context context ,int themeid){
        super(context, themeid);
        // Outside taps are ignored, so closing is left to the buttons' handlers or the back key.
        setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_two_button,null);
        setContentView(contentView);
        window=getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        initViews();
    }

    void initViews(){
    	titleView = (TextView)contentView.findViewById(R.id.tv_title);
    	leftButton = (Button)contentView.findViewById(R.id.btn_left);
    	rightButton = (Button)contentView.findViewById(R.id.btn_right);
    	messageView = (TextView)contentView.findViewById(R.id.tv_message);
    }
}
