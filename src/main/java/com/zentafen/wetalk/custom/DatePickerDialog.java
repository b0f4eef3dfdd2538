/*
 * Birth-date style picker built from three wheels for year, month and day. The constructor parses
 * the current date and the default selection as yyyy-MM-dd, builds every item list up front, fills
 * the wheels, and then wires the buttons. Lists are shared with DateWheelListener through
 * package-private fields, and that listener swaps them whenever a wheel stops so that day counts
 * match the month and dates in the last listed year stay before today. Confirm passes the chosen
 * date as text to a DateConfirmListener.
 */
package com.zentafen.wetalk.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.custom.wheel.ArrayWheelAdapter;
import com.zentafen.wetalk.custom.wheel.OnWheelScrollListener;
import com.zentafen.wetalk.custom.wheel.WheelView;
import common.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class DatePickerDialog extends Dialog {

    private String currentDate; // 当前时间
    private Calendar calendar; // 用来全局控制 年、月、日的类
    private SimpleDateFormat dateFormat; // 用来格式化日期

    private int currentYear;
    /**
     * Month as Calendar.MONTH gives it, from 0 for January to 11; day from 1. DateWheelListener
     * reads both.
     */
    int currentMonth, currentDay;

    private String selectedDate; // 选中的日期
    private int selectedYear, selectedMonth, selectedDay;
    private View contentView; // 整个日期滚轮控件的视图对象

    private Button cancelButton; // 取消按钮
    private Button confirmButton; // 确定按钮
    /**
     * Package-private so the listener classes can read and move the wheels.
     */
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;

    // 数据数组
    String[] yearItems = null;
    String[] monthItems = null;
    String[] dayItems = null;

    private Integer[] allDays = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
            11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26,
            27, 28, 29, 30, 31};

    /**
     * Maps a list length n to the zero-padded day strings "01" up to n; DateWheelListener looks
     * lists up by 28, 29, 30, 31 and other lengths.
     */
    Map<Integer, String[]> dayItemsByMonthLength = new HashMap<Integer, String[]>();

    /**
     * Holds the list lengths 1 to 12 for month lists, not counts of days.
     */
    private Integer[] monthDayCounts = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9,
            10, 11, 12};

    /**
     * Maps a length n to the month strings "01" up to n, so the last listed year can offer only
     * part of the year.
     */
    Map<Integer, String[]> monthItemsByLength = new HashMap<Integer, String[]>();

    // 滚轮滚动事件监听
    private OnWheelScrollListener wheelListener = new DateWheelListener(this);

    // 接口(外部对话框设置确定按钮事件的监听器)
    DateConfirmListener confirmListener;

    // 接口(外部对话框确定按钮的事件监听接口)
    public interface DateConfirmListener {
        void onDateConfirmed(StringBuffer date);
    }

    public DatePickerDialog(Context context, int theme, String currentDate, String defaultSelected) {
        super(context, theme);
        this.currentDate = currentDate; // 设置当前时间
        this.selectedDate = defaultSelected; // 设置默认选择的时间
        this.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 获得日期的滚轮结构
        contentView = inflater.inflate(R.layout.layout_timer_picker_date, null);
        // 设置窗口的内容区域
        this.setContentView(contentView);
        // 获得窗口的控制对象
        Window window = this.getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT); // 设置窗口样式

        //获取当前时间
        currentYear = getDatePart("year", currentDate);
        // Both values are 0-based month and 1-based day; a date that does not parse leaves each of
        // them 0.
        currentMonth = getDatePart("month", currentDate);
        currentDay = getDatePart("day", currentDate);

        Logger.log("KKKKKKKKKKKKKK",currentYear + "-------" + currentMonth + "---------" + currentDay);

        // 填写日期填充内容
        fillItemArrays();

        // 设置日期滚轮控件参数
        setupWheels();

        // 默认取消按钮点击响应事件
        cancelButton.setOnClickListener(new DatePickerDismissListener(this));

        // 默认确认按钮点击响应事件
        confirmButton.setOnClickListener(new DatePickerConfirmListener(this));
    }

    //初始化三个滚轮的数据
    private void fillItemArrays() {
        // 填写年数据（从当前年份前99年起，共82年）
        int startYear = this.currentYear - 99;
        this.yearItems = new String[82];
        for (int i = 0; i < yearItems.length; i++) {
            this.yearItems[i] = String.valueOf(startYear + i);
        }

        // 填写月数据
        for (int i = 0; i < this.monthDayCounts.length; i++) {
            // After the loop monthItems keeps the last list built, the full 12 months, which
            // setupWheels uses.
            this.monthItems = new String[this.monthDayCounts[i]];

            for (int j = 0; j < this.monthDayCounts[i]; j++) {
                if (j < 9) {
                    this.monthItems[j] = "0" + String.valueOf(j + 1);
                } else {
                    this.monthItems[j] = String.valueOf(j + 1);
                }
            }

            // The same key can never repeat, because the loop runs once for each length from 1 to
            // 12.
            this.monthItemsByLength.put(this.monthDayCounts[i], this.monthItems);
        }

        // 填写日数据
        for (int i = 0; i < this.allDays.length; i++) {
            // After this loop dayItems holds 31 entries; setupWheels then picks the list that
            // matches the length of the selected month.
            this.dayItems = new String[this.allDays[i]];

            for (int j = 0; j < this.allDays[i]; j++) {
                if (j < 9) {
                    this.dayItems[j] = "0" + String.valueOf(j + 1);
                } else {
                    this.dayItems[j] = String.valueOf(j + 1);
                }
            }

            this.dayItemsByMonthLength.put(this.allDays[i], this.dayItems);
        }
    }

    /**
     * Must run after fillItemArrays, since the adapters read the arrays, and before the
     * constructor attaches the button listeners, since it assigns the button fields.
     */
    private void setupWheels() {
        // 按钮控件初始化
        cancelButton = (Button) findViewById(R.id.cancel);
        confirmButton = (Button) findViewById(R.id.confirm);

        // 滚轮控件初始化
        yearWheel = (WheelView) contentView.findViewById(R.id.year);
        monthWheel = (WheelView) contentView.findViewById(R.id.month);
        dayWheel = (WheelView) contentView.findViewById(R.id.day);

        // 设置滚轮的默认选中项
        selectedYear = getDatePart("year", selectedDate);
        yearWheel.setAdapter(new ArrayWheelAdapter(this.yearItems));
        // Reduces to selectedYear - (currentYear - 99), the index of the selected year. Example:
        // current 2020 and selected 1990 gives 82 - 2020 + 1990 + 17 = 69, and yearItems[69] is
        // "1990". A selected year outside the listed range gives an index outside 0 to 81.
        yearWheel.setCurrentItem(this.yearItems.length - currentYear + selectedYear + 17);
        yearWheel.setCyclic(true);
        yearWheel.setInterpolator(new AnticipateOvershootInterpolator());
        yearWheel.addScrollingListener(this.wheelListener);

        selectedMonth = getDatePart("month", selectedDate);
        monthWheel.setAdapter(new ArrayWheelAdapter(this.monthItems));
        // selectedMonth is already 0-based, so index 0 is "01".
        monthWheel.setCurrentItem(selectedMonth);
        monthWheel.setCyclic(true);
        monthWheel.setInterpolator(new AnticipateOvershootInterpolator());
        monthWheel.addScrollingListener(this.wheelListener);
        Calendar monthStart = Calendar.getInstance();
        monthStart.clear();
        // Month is 0-based here as in Calendar, so the actual maximum is the length of the
        // selected month: February 2000 gives 29, February 1900 gives 28.
        monthStart.set(selectedYear, selectedMonth, 1);
        this.dayItems = this.dayItemsByMonthLength.get(monthStart.getActualMaximum(Calendar.DAY_OF_MONTH));
        // A default day beyond the month length is pulled back to the last day, so 31 in a 30-day
        // month becomes 30.
        if (getDatePart("day", selectedDate) <= this.dayItems.length) {
            selectedDay = getDatePart("day", selectedDate);
        } else {
            selectedDay = this.dayItems.length;
        }
        dayWheel.setAdapter(new ArrayWheelAdapter(this.dayItems));
        // Day values are 1-based and the wheel index 0-based, hence the minus one.
        dayWheel.setCurrentItem(selectedDay - 1);
        dayWheel.setCyclic(true);
        dayWheel.setInterpolator(new AnticipateOvershootInterpolator());
    }

    // 根据日期,返回对应的数字(包括年、月、日)
    private int getDatePart(String strPart, String strDate) {
        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        int intPart = 0;
        try {
            calendar.setTime(dateFormat.parse(strDate));
            if (strPart.equals("year")) {
                intPart = calendar.get(Calendar.YEAR);
            } else if (strPart.equals("month")) {
                intPart = calendar.get(Calendar.MONTH);
            } else if (strPart.equals("day")) {
                intPart = calendar.get(Calendar.DAY_OF_MONTH);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return intPart;
    }

    // 设置确认监听器
    public void setConfirmListener(DateConfirmListener l) {
        this.confirmListener = l;
    }

}
