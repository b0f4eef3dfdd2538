/*
 * Handles a tap on one goods item. Tapping the selected item clears the selection to -1, and
 * tapping any other item selects it. The resulting selection goes to the adapter's handler as
 * message 12, with arg1 the selection and the goods as the object.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.Goods;

class GoodsItemClickListener implements View.OnClickListener {

    final int position;
    final GoodsListAdapter adapter;
    final Goods goods;

    GoodsItemClickListener(GoodsListAdapter adapter, int position, Goods goods) {
        this.adapter = adapter;
        this.position = position;
        this.goods = goods;
    }

    public void onClick(View view) {
        adapter.setSelectedPosition(position == adapter.selectedPosition ? -1
                : position);
        adapter.handler.obtainMessage(12,
                adapter.selectedPosition, 0, goods).sendToTarget();
    }

}
