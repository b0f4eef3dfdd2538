/*
 * Shows a full-width notice whose body is an HTML-formatted string resource filled with two
 * counts; the dialog closes from its button, and outside touches are ignored.
 */
package com.zentafen.wetalk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.zentafen.wetalk.R;

public class FreeLimitDialog extends Dialog implements View.OnClickListener {
    private TextView contentText;
    private Button okButton;

    public FreeLimitDialog(Context context) {
        super(context, R.style.DialogStyle);
        setContentView(R.layout.dialog_free_term_limit);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        contentText = (TextView) findViewById(R.id.tv_free_term_limit_1);
        okButton = (Button) findViewById(R.id.btn_free_term_limit_1);
        okButton.setOnClickListener(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_free_term_limit_1:
                dismiss();
                break;
        }
    }

    /**
     * Fills the resource's format specifiers with count, userLimit and count again, so count 3 and
     * userLimit 5 give the arguments 3, 5, 3. The result is then parsed as HTML, so markup in the
     * resource styles the text.
     */
    public void setCounts(int count, int userLimit) {
        String content = getContext().getString(R.string.free_term_kill_limit);
        // From API 24 the flagged fromHtml overload is used; older versions only have the
        // single-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            contentText.setText(Html.fromHtml(String.format(content, count, userLimit, count), Html.FROM_HTML_MODE_COMPACT));
        } else {
            contentText.setText(Html.fromHtml(String.format(content, count, userLimit, count)));
        }
    }
}
