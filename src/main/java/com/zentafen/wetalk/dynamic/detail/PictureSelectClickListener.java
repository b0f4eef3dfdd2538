/*
 * Opens the fragment's loadingDialog on the picture list, starting at the first checked picture.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.view.View;

import com.zentafen.wetalk.bean.MultiPictureBean;

import java.util.List;

class PictureSelectClickListener implements View.OnClickListener {
    final DynamicDetailFragment host;
    final List items;

    PictureSelectClickListener(DynamicDetailFragment fragment, List list) {
        host = fragment;
        items = list;
    }

    @Override
    public void onClick(View v) {
        // If no item is checked the dialog starts at index 0; with items 2 and 4 checked, it
        // starts at 2. Every item must be a MultiPictureBean.
        int pos = 0;
        for (int i = 0; i < items.size(); i++) {
            if (((MultiPictureBean) items.get(i)).isCheck()) {
                pos = i;
                break;
            }
        }
        host.loadingDialog.showPhotos(pos, items);
        host.loadingDialog.show();
    }
}
