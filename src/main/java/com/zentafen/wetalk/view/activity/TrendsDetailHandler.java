/*
 * Handler on the given looper that sets the activity's isQaOver flag when message code 1 arrives;
 * every other code is ignored.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TrendsDetailHandler extends Handler {
	
	final TrendsDetailActivity activity;
	
	TrendsDetailHandler(TrendsDetailActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
            	activity.isQaOver = true;
                break;
        }
    }
}
