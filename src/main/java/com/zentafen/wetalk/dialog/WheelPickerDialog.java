/*
 * Two-wheel picker dialog: the five-argument constructor or create stores the item arrays and
 * context, then builds the layout, fills both wheels and wires the cancel and confirm listeners.
 * Changes on the left wheel go through WheelChangeHandler, which updates selectedLeft and may
 * empty or restore the right wheel. Confirm reads selectedLeft and the right wheel's index and
 * passes them to the OnPickListener. The package-private fields are the state these helper classes
 * share with the dialog.
 */
package com.zentafen.wetalk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.custom.wheel.ArrayWheelAdapter;
import com.zentafen.wetalk.custom.wheel.WheelView;

public class WheelPickerDialog extends Dialog {
    
    public View contentView ;//显示内容
    private WheelView leftWheel;
    WheelView rightWheel;
    private Button cancelButton;
    private Button confirmButton;
    private Window window = null; 
    String selectedLeft = null;
    private String title = null;
    OnPickListener pickListener;
    private String[] leftItems;
    String[] rightItems;
    Context context;
    boolean rightDisabled;
    
    /**
     * Only calls the Dialog constructor; it builds no views and sets no context, which the
     * five-argument constructor does afterwards.
     */
    public WheelPickerDialog(Context context, int themeid){
        super(context, themeid);
    }
    
    private void setupDialog(){
    	setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_wheel_picker, null);
        setContentView(contentView);
        window = getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bindWheels();
        cancelButton.setOnClickListener(new CancelClickListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
    }
    
    public static  WheelPickerDialog create(Context context,
			int themeId,String title,String[] leftItems, String[] items) {
    	return new WheelPickerDialog(context, themeId, title, leftItems, items);
    }
    
    public WheelPickerDialog(Context context, int themeId,String title,String[] leftItems, String[] rightItems) {
		this(context, themeId);
		if(!TextUtils.isEmpty(title)){
			this.title = title;
		}
		this.leftItems = leftItems;
		this.rightItems = rightItems;
		// context has to be assigned before setupDialog, which uses it to get the layout inflater.
		this.context = context;
		setupDialog();
	}

    void bindWheels(){
    	cancelButton = (Button)findViewById(R.id.btn_wp_cancel);
    	confirmButton = (Button)findViewById(R.id.btn_wp_confirm);
    	leftWheel = (WheelView)contentView.findViewById(R.id.wv_wp_left);
    	rightWheel = (WheelView)contentView.findViewById(R.id.wv_wp_right);
    	ArrayWheelAdapter leftWheelAdapter = new ArrayWheelAdapter(leftItems);
    	leftWheel.setAdapter(leftWheelAdapter);
    	// Both wheels start at index 1; selectedLeft is read here so that confirm has a value even
    	// if the left wheel is never moved.
    	leftWheel.setCurrentItem(1);
    	selectedLeft = leftWheel.getCurrentItemValue();
    	leftWheel.setCyclic(false);
    	leftWheel.setInterpolator(new AnticipateOvershootInterpolator());
    	leftWheel.setNowitemClickListener(new WheelChangeHandler(this));
    	ArrayWheelAdapter rightWheelAdapter = new ArrayWheelAdapter(rightItems);
    	rightWheel.setAdapter(rightWheelAdapter);
    	rightWheel.setCurrentItem(1);
    	rightWheel.setCyclic(false);
    	rightWheel.setInterpolator(new AnticipateOvershootInterpolator());
    }
    
    /**
     * Confirm calls onPicked on this listener without a null check, so it needs to be set before
     * the dialog is shown.
     */
    public void setOnPickListener(OnPickListener listener){
    	this.pickListener = listener;
    }
    
    public interface OnPickListener{
    	public void onPicked(String leftValue,int rightValue);
    }
}
