/*
 * Handler for the package center, switching on message.what. Code 443 changes the goods category
 * picked in the filter popup. Codes 663, 661 and 662 show a progress dialog and send a give,
 * unload or equip request for selectedGoods, each tagged with its own code and key.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Handler;
import android.os.Message;

import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.User;

class PackageCenterHandler extends Handler {

	final PackageCenterActivity activity;

	PackageCenterHandler(PackageCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 443:
				activity.pendingGoodsIndex = msg.arg1;
				// arg1 is an index into categoryOrder, and the mapped value is the page loaded;
				// for example, arg1 2 loads page categoryOrder[2].
				activity.currentPageIndex = activity.categoryOrder[activity.pendingGoodsIndex];

				activity.filterPopup.dismiss();

				activity.loadGoodsFragment(activity.currentPageIndex);
				return;
			case 663:
				activity.showMyProgressDialog("give");
				// targetUser is stored on the activity before sending, and arg2 is passed
				// unchanged as the second giveClothes argument.
				activity.targetUser = (User) msg.obj;
				RequestFactory.giveClothes(Long.valueOf(activity.selectedGoods.getId()), msg.arg2, activity.targetUser.getUserId()).execute(activity.getThis(), 663, "give");
				return;
			case 661:
				activity.showMyProgressDialog("unload");
				RequestFactory.setClothesType(Long.valueOf(activity.selectedGoods.getId()), 1).execute(activity.getThis(), 661, "unload");
				return;
			case 662: // 装备/使用
				activity.showMyProgressDialog("equip");
				RequestFactory.setClothesType(Long.valueOf(activity.selectedGoods.getId()), 0).execute(activity.getThis(), 662, "equip");
		}
	}

}
