/*
 * Builds its rows in code at construction from entries 1 to 6 of the shared
 * BaseApplication.optionValues array. That array therefore needs at least seven entries, and entry
 * 0 is never shown. Rows 2 to 4 get their own listener classes, each given this dialog and the
 * array; the other rows get RowClickListener with their index.
 */
package com.zentafen.wetalk.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;

/**
 * Temperament picker: one row for each of optionValues entries 1 to 6. A tapped row reports its
 * text and index to the listener and closes the dialog, so setListener must be called first.
 */
public class OptionDialog extends Dialog {

    TemperamentCallback listener;

    public interface TemperamentCallback {
        void onOptionSelected(String name, Integer code);
    }

    public OptionDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        String[] optionValues = BaseApplication.optionValues;
        // 15 dp of padding around each row's text.
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        for (int i = 1; i <= 6; i++) {
            TextView row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            row.setText(optionValues[i]);
            row.setOnClickListener(createRowListener(i, optionValues));
            contentView.addView(row, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        setContentView(contentView);
        // The window spans the full width and is only as tall as the six rows.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private View.OnClickListener createRowListener(int index, String[] optionValues) {
        // The switch keys on the row index i, so row 1 and rows 5 and 6 share the default
        // listener.
        switch (index) {
            case 2:
                return new OptionTwoClickListener(this, optionValues);
            case 3:
                return new OptionThreeClickListener(this, optionValues);
            case 4:
                return new OptionFourClickListener(this, optionValues);
            default:
                return new RowClickListener(index, optionValues);
        }
    }

    public void setListener(TemperamentCallback listener) {
        this.listener = listener;
    }

    /** Reports options[index] with its index, then dismisses. */
    private class RowClickListener implements View.OnClickListener {
        private final int index;
        private final String[] options;

        RowClickListener(int index, String[] options) {
            this.index = index;
            this.options = options;
        }

        @Override
        public void onClick(View v) {
            // The index is boxed to Integer for the callback. A null listener throws here, before
            // dismiss, and the dialog stays open.
            listener.onOptionSelected(options[index], index);
            dismiss();
        }
    }
}
