/*
 * Form dialog with name and phone fields and cancel and confirm buttons. The constructor inflates
 * the layout, sizes the window, finds the views, then attaches CancelInputClickListener and
 * ConfirmInputClickListener. Those listeners read the public nameInput and phoneInput fields, and
 * confirm also uses the package-private listener. Confirm passes both texts to
 * OnInputConfirmListener.onConfirm, while cancel only hides the keyboard and dismisses.
 */
package com.zentafen.wetalk.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.zentafen.wetalk.R;

/**
 * 功能：表单输入dialog
 */
public class InputDialog extends Dialog {
    private Window window = null;
    //上下文
    private Context context;

    /**
     * Public so the click listeners and callers can read the entered text; nameInput also supplies
     * the window token used to hide the keyboard.
     */
    public EditText nameInput;
    public EditText phoneInput;
    private Button cancelButton;
    private Button confirmButton;
    //主页面
    private View contentView;

    //选择监听
    OnInputConfirmListener listener;

    /**
     * 功能：构造函数
     * @param context
     * @param resId
     */
    public InputDialog(Context context, int resId) {
        super(context, resId);
        //点击其他地方及返回时关闭对话框
        setCanceledOnTouchOutside(true);
        this.context = context;

        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_input_dialog, null);
        // The content must be set before initViews, because its findViewById calls search that
        // content.
        setContentView(contentView);
        window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initViews();

        //取消按钮
        cancelButton.setOnClickListener(new CancelInputClickListener(this, context));
        //完成按钮
        confirmButton.setOnClickListener(new ConfirmInputClickListener(this, context));
    }

    /**
     * 功能：初始化数据
     */
    void initViews() {
        nameInput = (EditText) findViewById(R.id.name_input);
        phoneInput = (EditText) findViewById(R.id.phone_input);

        cancelButton = (Button) findViewById(R.id.input_btn_cancel);
        confirmButton = (Button) findViewById(R.id.input_btn_ok);
    }

    /**
     * 功能：设置输入确认监听器
     * @param valueChangeListener
     */
    public void setOnInputConfirmListener(OnInputConfirmListener valueChangeListener) {
        // Needs a value before confirm is pressed, because ConfirmInputClickListener calls it
        // without a null check.
        this.listener = valueChangeListener;
    }

    /**
     * 功能：输入确认监听器
     */
    public interface OnInputConfirmListener {
        void onConfirm(String name, String phone);
    }
}
