/*
 * Click listener for one Goods item. Each tap forwards it as the object of message 111 to the
 * owning GoodsAdapter's handler, which performs the actual reaction.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.Goods;

class GoodsSelectListener implements View.OnClickListener {

        final Goods goods;
        final GoodsAdapter owner;

        GoodsSelectListener(GoodsAdapter owner, Goods goods) {
            this.owner = owner;
            this.goods = goods;
        }

        @Override
        public void onClick(View v) {
            owner.handler.obtainMessage(111, goods)
                    .sendToTarget();
        }
    }
