/*
 * A one-message dialog whose single button dismisses it. The constructor sets the layout and
 * widens the window to full width with wrapped height, and the setters change the message text,
 * its size and the button label.
 */
package com.zentafen.wetalk.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.wetalk.R;

public class MessageDialog extends Dialog implements View.OnClickListener{

    private Button confirmButton;
    private TextView messageView;

    public MessageDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_message);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Must follow setContentView, because its lookups search the layout set there.
        initViews();
    }

    private void initViews(){
        messageView = (TextView) findViewById(R.id.my_message_view);
        confirmButton = (Button) findViewById(R.id.my_message_bt);
        confirmButton.setOnClickListener(this);
    }

    public void setMessage(String message){
        messageView.setText(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_message_bt:
                this.dismiss();
                break;
        }
    }

    /**
     * The size goes to TextView.setTextSize(float), so it is read as sp.
     */
    public void setMessageWithSize (String message, int size){
        messageView.setText(message);
        messageView.setTextSize(size);
    }

    public void setButtonText (String text){
        confirmButton.setText(text);
    }

}
