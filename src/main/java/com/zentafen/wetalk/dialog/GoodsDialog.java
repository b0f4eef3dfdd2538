/*
 * Shows a bottom-anchored, full-width sheet holding a horizontal goods list, two text rows and
 * confirm and cancel buttons. No click listeners or adapter are set here. The views are public
 * fields that the caller wires up after construction, and an outside touch cancels the sheet.
 */
package com.zentafen.wetalk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Goods;
import com.zentafen.wetalk.custom.HorizontalListView;

import java.util.ArrayList;

public class GoodsDialog extends Dialog {

    private Context context;
    private LayoutInflater inflater;
    private View contentView;
    private Window window = null;

    public HorizontalListView goodsList;
    public TextView rechargeTip;
    public TextView balanceText;
    public Button confirmButton;
    public Button cancelButton;

    private ArrayList<Goods> goods;
    private int itemHeight;

    public GoodsDialog(Context context, int themeResId, ArrayList<Goods> goods) {
        super(context, themeResId);
        this.context = context;
        this.goods = goods;
        setCanceledOnTouchOutside(true);
        inflater = LayoutInflater.from(context);
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_select_goods, null);
        setContentView(contentView);
        window = getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Gravity.BOTTOM with wrap-content height keeps the sheet at the screen's lower edge
        // instead of centred.
        window.setGravity(Gravity.BOTTOM);
        initViews();
    }

    void initViews() {
        // Makes the list height a third of the screen width from BaseApplication.phoneInfo, so a
        // 1080-pixel-wide screen gives a 360-pixel list; integer division drops any remainder.
        itemHeight = BaseApplication.phoneInfo.screenW / 3;
        goodsList = (HorizontalListView) contentView.findViewById(R.id.vs_select_goods_list);
        // Takes effect at the first layout pass, which has not happened yet because the dialog is
        // still being built.
        goodsList.getLayoutParams().height = itemHeight;
        rechargeTip = (TextView) contentView.findViewById(R.id.tv_select_goods_name);
        balanceText = (TextView) contentView.findViewById(R.id.sp_select_goods_price);
        confirmButton = (Button) contentView.findViewById(R.id.btn_select_goods_confirm);
        cancelButton = (Button) contentView.findViewById(R.id.btn_select_goods_cancel);
    }
}
