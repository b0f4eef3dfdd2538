/*
 * Click listener bound to a single Goods item. Tapping the view posts that item to the
 * GoodsAdapter handler under message code 111 for handling there.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.Goods;

class GoodsPickListener implements View.OnClickListener {

        final Goods goods;
        final GoodsAdapter owner;

        GoodsPickListener(GoodsAdapter owner, Goods goods) {
            this.owner = owner;
            this.goods = goods;
        }

        @Override
        public void onClick(View v) {
            owner.handler.obtainMessage(111, goods)
                    .sendToTarget();
        }
    }
