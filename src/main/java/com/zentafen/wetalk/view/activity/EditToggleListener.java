/*
 * Flips the activity's reloadFlag on each click, copies the new value into the edit flag of each
 * picture that is not an add entry, then tells the adapter to redraw.
 */
package com.zentafen.wetalk.view.activity;

import android.view.View;

import com.zentafen.wetalk.bean.Pic;

class EditToggleListener implements View.OnClickListener {
    final PhoneActivity activity;
    EditToggleListener(PhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.reloadFlag = !this.activity.reloadFlag;

        for(int i = 0; i < this.activity.pics.size(); ++i) {
            // Add entries keep their edit flag.
            if(!((Pic)this.activity.pics.get(i)).isAdd()) {
                ((Pic)this.activity.pics.get(i)).setEdiit(this.activity.reloadFlag);
            }
        }

        this.activity.adapter.notifyDataSetChanged();
    }
}
