/*
 * Runs when the save confirmation is accepted. It shows a submitting loading dialog, then sends
 * activity.editedUser through RequestFactory.updateUserInfo with the current user id and token.
 * The reply returns to the activity under request code 112.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.dialog.ConfirmDialog2;

class EditorProfileSaveCallback implements ConfirmDialog2.ConfirmDialogListener {
    final EditorPersonalDetailsActivity activity;

    EditorProfileSaveCallback(EditorPersonalDetailsActivity value) {
        activity = value;
    }

    @Override
    public void onConfirm() {

        // 显示 loading
        this.activity.showDialog(this.activity.getString(R.string.submiting), "");

        // A temperament of 0 is replaced with null before sending, while a null temperament is
        // left as it is.
        if (this.activity.editedUser.getTemperament() != null){
            if ( this.activity.editedUser.getTemperament() == 0 )
                this.activity.editedUser.setTemperament(null);
        }

        RequestFactory
                .updateUserInfo(BaseApplication.getUserId(), BaseApplication.getToken(), activity.editedUser)
                .send(this.activity.getThis(), 112);

    }
}
