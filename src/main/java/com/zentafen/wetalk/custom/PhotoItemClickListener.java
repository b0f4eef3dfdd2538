/*
 * Reads and changes the PhotoItemView it was made for through that view's package fields photo,
 * selectLayout and clickHandler.
 */
package com.zentafen.wetalk.custom;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

/**
 * Tap on a photo tile. A checked photo is unchecked at once and its path goes out as message 444;
 * an unchecked one goes out as message 333 with the photo in the "photo" bundle entry and the
 * tile's selection marker as obj, and the handler decides whether it may be checked.
 */
class PhotoItemClickListener implements View.OnClickListener {
    final PhotoItemView itemView;

    PhotoItemClickListener(PhotoItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (itemView.photo.isChecked()) {
            // Unchecking happens here, before the message is sent, so the tile clears at once.
            itemView.photo.setChecked(false);
            itemView.selectLayout.setVisibility(View.GONE);
            itemView.clickHandler.obtainMessage(444, itemView.photo.getOriginalPath()).sendToTarget();
        } else {
            Message message = itemView.clickHandler.obtainMessage(333, itemView.selectLayout);
            Bundle bundle = new Bundle();
            // The photo goes into the bundle as a Serializable. The tile is not checked here; it
            // stays unchecked unless the handler acts on the photo and marker it receives.
            bundle.putSerializable("photo", itemView.photo);
            message.setData(bundle);
            message.sendToTarget();
        }
    }
}
