/*
 * Click handler set on the photo frame of a rich-message user section. It opens the same user
 * profile through ChatRefresher as the name label does, holding that user and the owning provider
 * from construction.
 */
package com.zentafen.wetalk.utils.chat;

import android.view.View;

import com.zentafen.wetalk.api.ChatRefresher;
import com.zentafen.wetalk.bean.User;

class RichContentPhotoClickListener implements View.OnClickListener {
    final RichContentProvider owner;
    final User user;

    RichContentPhotoClickListener(RichContentProvider owner, User user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // Only users with an id above 10000 react to the click
        if(this.user.getUserId() != null && this.user.getUserId().longValue() > 10000L) {
            ChatRefresher.getInstance().openUser(this.user);
        }

    }
}
