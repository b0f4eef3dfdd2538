/*
 * Configurable message dialog built from chained setters that return this. The setters must run
 * before the view is created, because onCreateView reads the fields once. onCreateView adds zero,
 * one or two buttons and applies the text and styling. onStart sizes and dims the window. Each
 * button click clears the dim, dismisses the dialog and calls the matching listener.
 */
package com.zentafen.wetalk.view.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.R;

public class MessageDialogFragment extends DialogFragment implements View.OnClickListener {
  private OnDialogButtonClickListener cancelListener;
  
  private String message;
  
  private Spanned spannedMessage;
  
  private MessageTextBinder messageBinder;
  
  /**
   * A color resource id, not a color value, resolved in onCreateView; 0 means unset.
   */
  private int textColor;
  
  private String leftText;
  
  private OnDialogButtonClickListener leftListener;
  
  /**
   * When false, no buttons are inflated and the divider is hidden.
   */
  private boolean showButtons = true;
  
  private String singleText;
  
  private View customView;
  
  private String title;
  
  private int gravity;
  
  /**
   * When false, the left button is disabled and greyed but still shown.
   */
  private boolean leftEnabled = true;
  
  private OnDialogButtonClickListener rightListener;
  
  private float textSize;
  
  private View rootView;
  
  /**
   * Dim level applied behind the window in onStart; 0.4 unless changed.
   */
  private float dimAmount = 0.4F;
  
  private String rightText;
  
  /**
   * 1 inflates a single button and 2 inflates left and right buttons. Any other value inflates
   * none, but the divider is still shown.
   */
  private int buttonStyle = 2;
  
  private int iconRes;
  
  /**
   * The text and listener are only applied if the two-button style is in use when the view is
   * created.
   */
  public MessageDialogFragment setLeftButton(String text, OnDialogButtonClickListener listener) {
    this.leftText = text;
    this.leftListener = listener;
    return this;
  }
  
  public MessageDialogFragment setRightButton(String text, OnDialogButtonClickListener listener) {
    this.rightText = text;
    this.rightListener = listener;
    return this;
  }
  
  public void onClick(View clickedView) {
    Dialog dialog = getDialog();
    // Flag 2 is the dim-behind flag; it is cleared before dismissing so the dim is removed right
    // away.
    if (dialog != null && dialog.getWindow() != null)
      dialog.getWindow().clearFlags(2); 
    dismiss();
    // Listeners receive the dialog's root view, not the clicked button. Unknown ids only dismiss.
    switch (clickedView.getId()) {
      case com.zentafen.wetalk.R.id.message_dialog_single_button:
        if (this.cancelListener != null)
          this.cancelListener.onButtonClick(this, this.rootView); 
        return;
      case com.zentafen.wetalk.R.id.message_dialog_left_button:
        if (this.leftListener != null)
          this.leftListener.onButtonClick(this, this.rootView); 
        return;
      case com.zentafen.wetalk.R.id.message_dialog_right_button:
        if (this.rightListener != null)
          this.rightListener.onButtonClick(this, this.rootView); 
        return;
    } 
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Feature 1 removes the title bar; it must be requested before content is added.
    getDialog().requestWindowFeature(1);
    View view = View.inflate(getActivity(), com.zentafen.wetalk.R.layout.dialog_message_fragment, null);
    this.rootView = view;
    TextView titleView = (TextView)view.findViewById(R.id.tv_title);
    TextView messageView = (TextView)this.rootView.findViewById(com.zentafen.wetalk.R.id.message_dialog_text);
    View divider = this.rootView.findViewById(com.zentafen.wetalk.R.id.message_dialog_divider);
    FrameLayout frameLayout = (FrameLayout)this.rootView.findViewById(com.zentafen.wetalk.R.id.message_dialog_content);
    ViewStub viewStub = (ViewStub)this.rootView.findViewById(com.zentafen.wetalk.R.id.message_dialog_button_stub);
    if (this.showButtons) {
      if (this.buttonStyle == 1) {
        viewStub.setLayoutResource(com.zentafen.wetalk.R.layout.dialog_message_one_button);
        TextView singleButton = (TextView)viewStub.inflate();
        if (this.singleText != null)
          singleButton.setText(this.singleText); 
        singleButton.setOnClickListener(this);
      } else if (this.buttonStyle == 2) {
        viewStub.setLayoutResource(com.zentafen.wetalk.R.layout.dialog_message_two_buttons);
        LinearLayout linearLayout = (LinearLayout)viewStub.inflate();
        TextView leftButton = (TextView)linearLayout.findViewById(com.zentafen.wetalk.R.id.message_dialog_left_button);
        TextView rightButton = (TextView)linearLayout.findViewById(com.zentafen.wetalk.R.id.message_dialog_right_button);
        if (!this.leftEnabled) {
          leftButton.setEnabled(false);
          leftButton.setTextColor(Color.parseColor("#999999"));
        } 
        if (this.leftText != null)
          leftButton.setText(this.leftText); 
        if (this.rightText != null)
          rightButton.setText(this.rightText); 
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
      } 
      divider.setVisibility(View.VISIBLE);
    } else {
      divider.setVisibility(View.GONE);
    } 
    // Only one source is used. A non-empty plain string wins over spanned text, and spanned text
    // wins over the binder.
    if (!TextUtils.isEmpty(this.message)) {
      messageView.setText(this.message);
    } else if (this.spannedMessage != null) {
      messageView.setText(this.spannedMessage);
    } else if (this.messageBinder != null) {
      this.messageBinder.bindMessage(messageView);
    } 
    // A set icon is drawn above the message.
    if (this.iconRes != 0)
      messageView.setCompoundDrawablesWithIntrinsicBounds(0, this.iconRes, 0, 0); 
    // The title branch sets a default message color. textColor is applied later, so when set it
    // overrides both grey and black.
    if (this.title != null) {
      titleView.setText(this.title);
      titleView.setVisibility(View.VISIBLE);
      messageView.setTextColor(Color.parseColor("#999999"));
    } else {
      titleView.setVisibility(View.GONE);
      messageView.setTextColor(Color.parseColor("#000000"));
    } 
    // Zero in textSize, gravity, textColor or iconRes means the value is unset, so the layout
    // default stays.
    if (this.textSize != 0.0F)
      messageView.setTextSize(this.textSize); 
    if (this.gravity != 0)
      messageView.setGravity(this.gravity); 
    if (this.textColor != 0)
      messageView.setTextColor(ContextCompat.getColor(getActivity(), this.textColor)); 
    // A custom view replaces everything in the content frame.
    if (this.customView != null) {
      frameLayout.removeAllViews();
      frameLayout.addView(this.customView);
    } 
    return this.rootView;
  }
  
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    if (dialog != null) {
      DisplayMetrics displayMetrics = new DisplayMetrics();
      getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      // Example: a screen 1080 px wide gives a dialog 810 px wide. Height -2 is wrap content.
      int width = (int)((double)displayMetrics.widthPixels * 0.75D);
      dialog.getWindow().setLayout(width, -2);
      // A transparent window background lets the layout's own background and shape show.
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
      // This re-adds the dim-behind flag that onClick clears, then applies dimAmount through the
      // layout attributes.
      dialog.getWindow().addFlags(2);
      layoutParams.dimAmount = this.dimAmount;
      dialog.getWindow().setAttributes(layoutParams);
    } 
  }
  
  public void show(FragmentManager manager, String tag) {
    // If a fragment with this tag is already present, that fragment is shown and this instance is
    // not added, which avoids stacking duplicates.
    Fragment fragment = manager.findFragmentByTag(tag);
    FragmentTransaction transaction = manager.beginTransaction();
    if (fragment == null) {
      transaction.add(this, tag);
    } else {
      transaction.show(fragment);
    } 
    // Committing this way still works after the activity has saved its state, but the change can
    // be lost if the state is restored.
    transaction.commitAllowingStateLoss();
  }
  
  public MessageDialogFragment setMessage(String message) {
    this.message = message;
    return this;
  }
  
  public MessageDialogFragment setTextColor(int textColor) {
    this.textColor = textColor;
    return this;
  }
  
  public MessageDialogFragment setIcon(int iconRes) {
    this.iconRes = iconRes;
    return this;
  }
  
  public interface MessageTextBinder {
    void bindMessage(TextView textView);
  }
  
  /**
   * Called after dismissal with the dialog and its root view.
   */
  public interface OnDialogButtonClickListener {
    void onButtonClick(DialogFragment dialog, View view);
  }
}
