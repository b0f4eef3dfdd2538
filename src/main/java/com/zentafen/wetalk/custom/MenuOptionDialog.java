/*
 * Dialog with six option rows labelled from BaseApplication.optionValues at indexes 7 to 12.
 * initViews fills the labels, and the constructor gives each row its own listener. Rows four to
 * six use MenuOption10, 11 and 12Listener, which pass the label and its index to the
 * OnMenuOptionSelectedListener and then dismiss. Rows one to three use TagClickListener8, 9 and
 * 10. setListener must be called before rows four to six are tapped, since their listeners call
 * the listener field directly.
 */
package com.zentafen.wetalk.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;

public class MenuOptionDialog extends Dialog  {

    private Window window = null;
    private LinearLayout optionLayout1,optionLayout2,optionLayout3,optionLayout4,optionLayout5,optionLayout6;
    OnMenuOptionSelectedListener listener;
    private View contentView;

    public interface OnMenuOptionSelectedListener {

        void onOptionSelected(String name,Integer code);

    }

    public MenuOptionDialog(Context context, int theme) {
        super(context, theme);
        // A tap outside the dialog cancels it.
        this.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = ( LayoutInflater )context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_menu_options, null);
        this.setContentView(contentView);
        window = this.getWindow();
        // The window is sized after setContentView so the dialog spans the full width while its
        // height wraps the rows.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT
                , WindowManager.LayoutParams.WRAP_CONTENT);
        initViews();
        
       
    	
    	// The same array is passed to every row listener, and each listener indexes it with its
    	// own fixed position.
    	String[] optionValues = BaseApplication.optionValues;

        // Rows one to three show indexes 7 to 9 in initViews.
        optionLayout1.setOnClickListener(new TagClickListener8(this, optionValues));
		optionLayout2.setOnClickListener(new TagClickListener9(this, optionValues));
		optionLayout3.setOnClickListener(new TagClickListener10(this, optionValues));
		optionLayout4.setOnClickListener(new MenuOption10Listener(this, optionValues));
		optionLayout5.setOnClickListener(new MenuOption11Listener(this, optionValues));
		optionLayout6.setOnClickListener(new MenuOption12Listener(this, optionValues));
      
    }
    
    /**
     * Reads optionValues up to index 12, so the array needs at least 13 entries. The views are
     * found only after setContentView, so this must run after it.
     */
    void initViews() {
        optionLayout1 = (LinearLayout) this.findViewById(R.id.option_layout_1);
        optionLayout2 = (LinearLayout) this.findViewById(R.id.option_layout_2);
        optionLayout3 = (LinearLayout) this.findViewById(R.id.option_layout_3);
        optionLayout4 = (LinearLayout) this.findViewById(R.id.option_layout_4);
        optionLayout5 = (LinearLayout) this.findViewById(R.id.option_layout_5);
        optionLayout6 = (LinearLayout) this.findViewById(R.id.option_layout_6);
        
        
        TextView optionName1 = (TextView) this.findViewById(R.id.option_1);
        TextView optionName2 = (TextView) this.findViewById(R.id.option_2);
        TextView optionName3 = (TextView) this.findViewById(R.id.option_3);
        TextView optionName4 = (TextView) this.findViewById(R.id.option_4);
        TextView optionName5 = (TextView) this.findViewById(R.id.option_5);
        TextView optionName6 = (TextView) this.findViewById(R.id.option_6);
        
        String[] optionValues = BaseApplication.optionValues;
        
        optionName1.setText(optionValues[7]);
        optionName2.setText(optionValues[8]);
        optionName3.setText(optionValues[9]);
        optionName4.setText(optionValues[10]);
        optionName5.setText(optionValues[11]);
        optionName6.setText(optionValues[12]);
        
        
        
    }

    /**
     * Kept in a package-private field so the row listener classes in this package can call it.
     */
    public void setListener(OnMenuOptionSelectedListener l){
        this.listener = l;

    }


}
