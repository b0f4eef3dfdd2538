/*
 * Holds the GoodsBuyDialog it was made for and does nothing when the box is ticked or cleared.
 */
package com.zentafen.wetalk.custom;

import android.widget.CompoundButton;

/**
 * Anonymous-gift box of GoodsBuyDialog. Its state is read from the box itself when the order is
 * confirmed (arg2 of messages 411/412), so a change needs no further action here.
 */
class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final GoodsBuyDialog dialog;

    CheckedChangeListener(GoodsBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
