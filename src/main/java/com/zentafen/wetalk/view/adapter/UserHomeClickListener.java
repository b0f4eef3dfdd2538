/*
 * Opens a user's home page from an item in the dynamic list. The item author's id is compared with
 * the signed-in user's id, and that chooses between the own-home screen and the other-user screen;
 * signed-out taps do nothing.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Intent;
import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.view.activity.MineHomeInfoActivity;
import com.zentafen.wetalk.view.activity.OldOthersHomeActivity;

import common.util.Preferences;

class UserHomeClickListener implements View.OnClickListener {
	final DynamicAdapter owner;
	final int position;

	UserHomeClickListener(DynamicAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		if (BaseApplication.currentUser!= null) {

			Intent intent=new Intent();



			// The ids are compared with equals, so two boxed ids with the same value match.
			if (owner.getItemAt(position).getUser().getUserId().equals(BaseApplication.currentUser.getUserId())) {
				//进入自己首页


				intent.setClass(owner.context, MineHomeInfoActivity.class);
				owner.context.startActivity(intent);



			}else{

				// The other user's id is passed through Preferences under "othersHome_userId" and
				// written before the activity starts; the Intent carries no extras.
				Preferences.putLong("othersHome_userId", owner.getItemAt(position).getUser().getUserId().longValue());


				intent.setClass(owner.context, OldOthersHomeActivity.class);
				owner.context.startActivity(intent);
			}
		}

	}
}
