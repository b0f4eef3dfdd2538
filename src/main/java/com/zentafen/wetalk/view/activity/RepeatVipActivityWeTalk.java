/*
 * Shows a VIP tag list. On create it shows a progress dialog and sends setPrivacyLevel(0) under
 * request 123, and successHC dismisses the dialog for any reply. On ret 0 the reply is parsed into
 * vipInfo, whose tags fill a VipTagAdapter that is also given the handler, and the list height is
 * recalculated after the adapter is set. Otherwise the server message is shown.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.Vip;
import com.zentafen.wetalk.view.adapter.VipTagAdapter;

import core.net.http.ApiResponse;

public class RepeatVipActivityWeTalk extends WetalkBaseActivity {

	private ListView vipListView;
	Vip vipInfo;
	/**
	 * Bound to the main looper, so messages sent to it are handled on the UI thread whichever
	 * thread sends them.
	 */
	Handler handler = new RepeatVipHandler(this, Looper.getMainLooper());

	private void initViews() {
		vipListView = (ListView) findViewById(R.id.appealing_vip_list);
		LinearLayout back = (LinearLayout) findViewById(R.id.regist_back);
		back.setOnClickListener(new FinishClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appealing_repeat_vip);
		initViews();
		showMyProgressDialog("");
		RequestFactory.setPrivacyLevel(0).send(getThis(), 123);

	}
	
	@Override
	public void successHC(ApiResponse response, int requestCode) {
		dismissDialog();
		switch (requestCode) {
		case 123:
			int retCode = response.getJson().optInt("ret");
			if (retCode == 0) {
				vipInfo=ApiJsonParser.parseVip(response.getJson());
				VipTagAdapter adapter = new VipTagAdapter(getThis(), vipInfo.getVipTag(),handler);
				vipListView.setAdapter(adapter);				
				//重新计算ListView的高度
				CoinPayActivity.setListViewHeight(vipListView);
			} else {
				showToast(response.getString("msg"));
			}
			break;
		}
	}


}
