/*
 * Bottom city picker built from two wheels, one for provinces and one for cities. The province
 * wheel lists BaseApplication.municipalityAndProvinceNames and reports each change to
 * ProvinceSelectListener. That listener records selectedProvince and refills cityWheel with the
 * province's cities from BaseApplication.loadCities(). Confirm passes selectedProvince and the
 * city wheel's current value to listener through WheelConfirmClickListener, while cancel only
 * dismisses. Both listeners read the package-private cityWheel, selectedProvince and listener
 * fields, so those must stay visible within the package.
 */
package com.zentafen.wetalk.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.custom.wheel.ArrayWheelAdapter;
import com.zentafen.wetalk.custom.wheel.WheelView;

/**
 * 功能：城市选择dialog
 */
public class CityPickerDialog extends Dialog {
    private Window window = null;

    private Button cancelButton;
    private Button confirmButton;
    private WheelView provinceWheel;
    WheelView cityWheel;
    //主页面
    private View contentView;

    //选择监听
    OnCityPickListener listener;
    /**
     * Starts as "北京" to match the cities first loaded into cityWheel, and changes only when the
     * province wheel reports a new item.
     */
    String selectedProvince = "北京";

    /**
     * 功能：构造函数
     * @param context
     * @param resId
     */
    public CityPickerDialog(Context context, int resId) {
        super(context, resId);
        //点击其他地方及返回时关闭对话框
        setCanceledOnTouchOutside(true);

        // setContentView must come before initViews, because the Dialog-level findViewById calls
        // there search the installed content.
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_city_picker, null);
        setContentView(contentView);
        window = getWindow();
        // Width fills the screen and height wraps the content; this is applied to the dialog's
        // window after the content is set.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initViews();

        //取消按钮
        cancelButton.setOnClickListener(new DialogDismissClickListener(this));
        //完成按钮
        confirmButton.setOnClickListener(new WheelConfirmClickListener(this));
    }

    /**
     * 功能：初始化数据
     */
    void initViews() {
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        confirmButton = (Button) findViewById(R.id.btn_ok);
        provinceWheel = (WheelView) contentView.findViewById(R.id.sample_wheel_styled_view);
        cityWheel = (WheelView) contentView.findViewById(R.id.ww);

        provinceWheel.setAdapter(new ArrayWheelAdapter(BaseApplication.municipalityAndProvinceNames));
        provinceWheel.setCurrentItem(BaseApplication.municipalityAndProvinceNames.length);
        provinceWheel.setCyclic(true);
        provinceWheel.setInterpolator(new AnticipateOvershootInterpolator());
        provinceWheel.setNowitemClickListener(new ProvinceSelectListener(this));

        cityWheel.setAdapter(new ArrayWheelAdapter(BaseApplication.loadCities().get("北京")));
        cityWheel.setCurrentItem(BaseApplication.loadCities().get("北京").length);
        cityWheel.setCyclic(true);
        cityWheel.setInterpolator(new AnticipateOvershootInterpolator());
    }

    /**
     * 功能：设置选择城市监听器
     * @param valueChangeListener
     */
    public void setOnCitySelectListener(OnCityPickListener valueChangeListener) {
        // Must be set before confirm is pressed, because WheelConfirmClickListener calls it
        // without a null check.
        this.listener = valueChangeListener;
    }

    /**
     * 功能：城市选择监听器
     */
    public interface OnCityPickListener {
        void onCityPicked(String provinceName, String cityName);
    }
}
