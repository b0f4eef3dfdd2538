/*
 * Wires a chat input bar found in an existing view tree. The text and voice buttons swap between a
 * text layout and a voice layout. The back button or a tap on the toolbar calls the inherited
 * finishActivity. Choosing text focuses inputText and opens the soft keyboard, while choosing
 * voice hides the keyboard first. All clicks arrive at onClick, which tells the sources apart by
 * view id.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentafen.wetalk.R;

import others.base.BaseClickListener;

public class InputBarPanel extends BaseClickListener {
    public View                rootView;
    public LinearLayout        toolbar;
    public Button              backButton;
    public Button              textButton;
    public RelativeLayout   voiceLayout,textLayout;
    public Button  voiceButton;
    public LinearLayout        moreBar;
    public TextView            hintText;
    public EditText inputText;
    /**
     * Created with the constructing thread's looper, so the keyboard task runs on that thread;
     * construct the panel on the UI thread.
     */
    private Handler  handler=new Handler();
    /**
     * Context kept for ShowKeyboardTask and hideKeyboard, which look up the input method service
     * through it.
     */
    public Context context2;
    public InputBarPanel(Context context, View rootView) {
        super(context);
        this.context2=context;
        this.rootView = rootView;
        toolbar = (LinearLayout) rootView.findViewById(R.id.toolbar);
        backButton = (Button) rootView.findViewById(R.id.back_button);
        textButton = (Button) rootView.findViewById(R.id.text_button);
        voiceButton = (Button) rootView.findViewById(R.id.voice_button);
        voiceLayout=(RelativeLayout) rootView.findViewById(R.id.voice_layout);
        textLayout=(RelativeLayout) rootView.findViewById(R.id.text_layout);
        moreBar = (LinearLayout) rootView.findViewById(R.id.more_bar);
        hintText = (TextView) rootView.findViewById(R.id.hint_text);
        inputText = (EditText) rootView.findViewById(R.id.input_text);
        moreBar.setOnClickListener(this);
        textButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        toolbar.setOnClickListener(this);
    }
    
    /**
     * Focus is requested first so that inputText already holds it when the task posted 100 ms
     * later asks for the keyboard.
     */
    private void showKeyboard() {
        inputText.requestFocus();
        handler.postDelayed ( new ShowKeyboardTask(InputBarPanel.this), 100);
    }

    /**
     * Uses inputText's window token, so it only has an effect while inputText is attached to a
     * window.
     */
    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context2.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
    }

    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
            case R.id.toolbar:
                finishActivity();
                break;
            case R.id.text_button:
                textLayout.setVisibility(View.VISIBLE);
                voiceLayout.setVisibility(View.GONE);
                showKeyboard();
                break;
            case R.id.voice_button:
                hideKeyboard();
				textLayout.setVisibility ( View.GONE );
				voiceLayout.setVisibility ( View.VISIBLE );
				break;
        }
    }
}
