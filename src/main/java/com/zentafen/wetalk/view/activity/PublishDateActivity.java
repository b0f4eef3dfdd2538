/*
 * Shows a user's appointment list in an AppointmentListFragment and lets the viewer reply to
 * someone else's appointment. onCreate reads the list owner's id from Preferences, then builds a
 * PushListDateAdapter and fragment and swaps the fragment in. handleDateClick checks ownership and
 * status, and for an open appointment sendReply issues request 444. successHC handles that
 * response by updating reply counters, relation state and the selected message.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.AppointmentMessage;
import com.zentafen.wetalk.dynamic.detail.AppointmentListFragment;
import com.zentafen.wetalk.utils.MessageExtraJson;
import com.zentafen.wetalk.utils.RelationMessageHelper;
import com.zentafen.wetalk.view.adapter.PushListDateAdapter;

import core.net.http.ApiResponse;
import common.util.Preferences;

import org.json.JSONObject;

import others.analytics.MyMobclickAgent;
import others.base.bean.PageList;

public class PublishDateActivity extends WetalkBaseActivity  {
	private Handler handler=new AppointmentHandler(this);
	/**约LinearLayout**/
	private LinearLayout layoutAll,layoutMine,layoutPublish;
	/**约Fragment**/
	AppointmentListFragment dateFragment;
	/**约适配器**/
	private PushListDateAdapter dateAdapter;
	/**约列表**/
	PageList<AppointmentMessage> dateList;
	long lastClickTime;
	private long userId;
	private FragmentTransaction fragmentTransaction;
	/** 点击邀请面见功能时记录下来用来回应邀请的*/
	AppointmentMessage selectedMessage;
	/**
	 * Must run after userId is read, because the publish button is shown and wired only when the
	 * current user owns the list. clickListener is set by a field initializer, so it already
	 * exists when onCreate calls this.
	 */
	void bindViews(){
		layoutAll=(LinearLayout) findViewById(R.id.activity_date_layout_all);
		layoutMine=(LinearLayout) findViewById(R.id.activity_date_layout_mine);
		layoutPublish=(LinearLayout) findViewById(R.id.activity_date_layout_publish);
		layoutAll.setOnClickListener(clickListener);
		layoutMine.setOnClickListener(clickListener);
		if(BaseApplication.currentUser.getUserId()==userId){
			layoutPublish.setVisibility(View.VISIBLE);
			layoutPublish.setOnClickListener(clickListener);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_date);
		userId=Preferences.getLong("PublishDate_userid");
		bindViews();
		dateList=new PageList<AppointmentMessage>();
		// For the owner, the adapter and fragment get the key "all_date" plus the id (for example
		// "all_date42"), and dateList is replaced by the adapter's own page list. Other viewers
		// get a null key and keep the empty list created above.
		if(BaseApplication.currentUser.getUserId()==userId){
			dateAdapter=new PushListDateAdapter(getThis(), dateList,"all_date"+userId, handler);
			dateFragment=new AppointmentListFragment(dateAdapter, "all_date"+userId,userId,true);
			dateList=dateAdapter.getPageList();
		}else{
			dateAdapter=new PushListDateAdapter(getThis(), dateList, null, handler);
			dateFragment=new AppointmentListFragment(dateAdapter, null,userId,true);
		}
		fragmentTransaction=getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.activity_date_framelayout, dateFragment);
		fragmentTransaction.commit();
	}
	private View.OnClickListener clickListener=new PublishDateClickListener(this);
	@Override
	public void successHC(ApiResponse ada, int id) {
		super.successHC(ada, id);
		JSONObject jo = ada.getJsonObject();
		// Id 444 is the request id passed in sendReply, so this branch handles only reply results.
		// selectedMessage must already hold the appointment the reply was sent for.
		if (id == 444) {
			//回复约
			dismissDialog();
			if (jo.optInt("ret") == 0) {
				// Only non-VIP users have today's reply count incremented.
				if (!BaseApplication.isVipUser()) {
					BaseApplication.userDataConfig.setReplyNumToday(BaseApplication.userDataConfig.getReplyNumToday() + 1);
					Log.e("xxx", "今天已应约次数             " + BaseApplication.userDataConfig.getReplyNumToday());
				}
				RelationMessageHelper.saveRelationState("" + selectedMessage.getSponsor().getUserId(), null, true, false, "" + selectedMessage.getDateID());
				//关系型消息
				String title = getString(R.string.date_reply_message_title);
				// The server's reply_id is parsed as a long and placed in the payload sent to the
				// appointment's sponsor.
				String content = MessageExtraJson.buildReplyJson("addreply", selectedMessage.getDateID(), Long.parseLong(jo.optString("reply_id")), BaseApplication.currentUser.getUserId(), getString(R.string.date_action_view_replies));
				RelationMessageHelper.sendTextMessage(title, "" + selectedMessage.getSponsor().getUserId(), content, null, 0);
				RelationMessageHelper.setRelationType("" + selectedMessage.getSponsor().getUserId(), 1);
				RelationMessageHelper.markRelationSeen("" + selectedMessage.getSponsor().getUserId());
				MyMobclickAgent.onEventDateDetailReply();
				// Marking the message as replied makes a later handleDateClick show the
				// already-agreed toast instead of sending again.
				selectedMessage.setIsReply(1);
				dateAdapter.notifyDataSetChanged();
				showToast(getString(R.string.text_reply_success));
			} else {
				showToast(jo.optString("msg"));
			}
		}
	}


	final void handleDateClick(AppointmentMessage dateMessage){
		int statu=dateMessage.getDateStatus();
		// Users cannot reply to an appointment they sponsored; this check runs before the status
		// is examined.
		if(dateMessage.getSponsor().getUserId().longValue()==BaseApplication.getUserId().longValue()){
			showToast(getString(R.string.text_cant_reply_mydate));
			return;
		}
		switch (statu) {
			case 0:
				// Only status 0 with isReply 0 leads to a request. Statuses 1 to 6 show a message,
				// and any other value does nothing.
				if(dateMessage.getIsReply()==0){
					sendReply(dateMessage);
				}else if(dateMessage.getIsReply()==1){
					showToast(getString(R.string.text_has_agree));
				}
				break;
			case 1:
				showToast(getString(R.string.text_has_agree));
				break;
			case 2:
				showToast(getString(R.string.text_has_end));
				break;
			case 3:
				showToast(getString(R.string.text_has_no_response));
				break;
			case 4:
			case 5:
			case 6:
				showToast(getString(R.string.text_has_out_of_date));
				break;
			default:
				break;
		}
	}
	protected void sendReply(final AppointmentMessage datemessage) {
		Double needPay=datemessage.getNeedPay();
		// Sends the request when the user is VIP or the appointment costs nothing. A null needPay
		// and one whose integer part is 0 (for example 0.5) both count as free. Everyone else is
		// sent to VipCenterActivity.
		if(BaseApplication.isVipUser()||(needPay==null||needPay.intValue()==0)){
			showMyProgressDialog("addReply");
			RequestFactory.sendDateMessage(datemessage.getDateID(),null,null,null,0L,0).execute(getThis(),  444, "addReply");
		}else{
			jump(VipCenterActivity.class);
		}

	}
}
