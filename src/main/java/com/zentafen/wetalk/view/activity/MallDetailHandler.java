/*
 * Dispatches UI messages for the mall detail screen onto its activity. Two codes open a
 * GoodsBuyDialog for the goods carried in the message, and two codes start a buyGoods request
 * using arg1 and arg2. One code opens RechargeVoiceActivity, and another starts
 * ChoiceFollowActivity for a result. The purchase and follow cases read the selectedGoods field,
 * which the dialog cases set; if it is still null, those cases fail. Unknown codes are ignored.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.Goods;
import com.zentafen.wetalk.custom.GoodsBuyDialog;
import com.zentafen.wetalk.utils.ActivityNavigator;

//更新UI的handler
class MallDetailHandler extends Handler {
    final MallDetailActivity activity;

    MallDetailHandler(MallDetailActivity activity1) {
        activity = activity1;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 112:
                // A logged-out user is sent to ActivityNavigator and no dialog opens.
                if (BaseApplication.currentUser == null) {
                    ActivityNavigator.startActivityIfLoggedIn(activity.getThis(), null);
                    return;
                }
                activity.selectedGoods = (Goods) message.obj;
                // The third argument is the only difference from case 111: it is 0 here and 1
                // there. updateHandler is handed to the dialog to post later messages.
                activity.dialog = new GoodsBuyDialog(activity.getThis(), R.style.WetalkDialog,
                        0, activity.selectedGoods, activity.updateHandler);
                activity.dialog.show();
                return;

            case 111:
                if (BaseApplication.currentUser == null) {
                    ActivityNavigator.startActivityIfLoggedIn(activity.getThis(), null);
                    return;
                }
                activity.selectedGoods = (Goods) message.obj;
                activity.dialog = new GoodsBuyDialog(activity.getThis(), R.style.WetalkDialog,
                        1, activity.selectedGoods, activity.updateHandler);
                activity.dialog.show();
                return;
            case 400:
                // obj must be a boxed Integer; the cast unboxes it, so a null obj throws.
                int result = (int) message.obj;
                if (result == 1){
                    activity.jump(RechargeVoiceActivity.class, "jump_class_after_openvip_success", MallDetailActivity.class);

                } else {
                    activity.jump(RechargeVoiceActivity.class, "jump_class_after_openvip_success", MallDetailActivity.class);
                }
                break;
            case 411:
                activity.showMyProgressDialog("buyGoods");
                // The cast unboxes obj, so it must be a non-null Long. A value of -1 leaves
                // targetUserId unchanged, but -1 is still passed on to buyGoods.
                if ((Long) message.obj != -1)
                activity.targetUserId = (Long) message.obj;
                // arg1 and arg2 are passed straight through, and 1 marks this case. Case 412 is
                // the same except that it passes 2, and both send their response under code 411.
                RequestFactory.buyGoods(activity.selectedGoods.getId(), message.arg1, message.arg2, (Long) message.obj, 1, 0).execute(activity.getThis(), 411, "buyGoods");
                break;
            case 412:
                activity.showMyProgressDialog("buyGoods");
                if ((Long) message.obj != -1)
                activity.targetUserId = (Long) message.obj;
                RequestFactory.buyGoods(activity.selectedGoods.getId(), message.arg1, message.arg2, (Long) message.obj, 2, 0).execute(activity.getThis(), 411, "buyGoods");
                break;

            case 235:
                Intent intent = new Intent(activity.getThis(), ChoiceFollowActivity.class);
                intent.putExtra("good_object", activity.selectedGoods);
                // The result returns to the activity's onActivityResult with request code 222.
                activity.startActivityForResult(intent, 222);
                break;
        }
    }
}
