/*
 * Handles RecordService's message 1 after normal dispatch. It uploads logs through FileLogger,
 * then either stops the service when the stored count is 0, or schedules the next run and saves
 * the count minus one. For example, a start of 2 uploads on runs seeing 2, 1 and 0, stopping on
 * the third.
 */
package com.zentafen.wetalk.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.utils.FileLogger;

class RecordServiceHandler extends Handler {

    final RecordService service;

    RecordServiceHandler(RecordService service, Looper mainLooper) {
        super(mainLooper);
        this.service = service;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // super runs first, so any callback or handleMessage finishes before the countdown logic.
        super.dispatchMessage(msg);
        if (msg.what == 1) {
            service.count = service.loadCount();


            Log.e(">>>>>>>>>>> 上传服务器", "recodeManage-- count =   " + service.count + " +++" + RecordService.formatTime(System.currentTimeMillis()));

            FileLogger.getInstance().uploadLogs();
            if (service.count == 0) {
                FileLogger.getInstance().stopService(RecordService.class);
                service.handler.removeMessages(1);
                return;
            } else if (service.count > 0) {
                service.handler.sendEmptyMessageDelayed(1, Integer.parseInt(BaseApplication.userDataConfig.getRc_log_time()) * 1000);
            }
            service.count--;
            service.saveCount(service.count);
        }
    }
}
