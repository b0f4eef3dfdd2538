/*
 * Schedules message 1 on RecordServiceHandler every rc_log_time seconds, taken from the user
 * config. It keeps a countdown of remaining uploads in the logCount shared preferences.
 * formatTime, loadCount and saveCount are helpers the handler calls each time the message fires.
 */
package com.zentafen.wetalk.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.utils.ServiceStarter;

import common.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordService extends Service {


    int count = 0;

    Handler handler = new RecordServiceHandler(this, Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Logger.debug(">>>>>>>>>>> 创建服务", "recodeManage--" + formatTime(System.currentTimeMillis()));
        // rc_log_time is a string of seconds, and parseInt throws on non-numeric text. Each start
        // queues one more delayed message.
        handler.sendEmptyMessageDelayed(1, Integer.parseInt(BaseApplication.userDataConfig.getRc_log_time()) * 1000);
        boolean isFromBackground = intent != null && intent.getBooleanExtra("isFromBackground", false);
        if (isFromBackground || BaseApplication.isInBackground) {
            ServiceStarter.startForegroundNotification(this);
        }
        return super.onStartCommand(intent, flags, startId);
    }


    static String formatTime(Long time){
        Date date = new Date(time);
        // hh is the 12-hour clock with no AM/PM marker, formatted in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日  hh:mm:ss");
        return sdf.format(date);
    }

    final int loadCount() {
        SharedPreferences sp = getSharedPreferences("logCount", MODE_PRIVATE);
        // Until a count has been saved, the starting value comes from rc_log_start in the config.
        return sp.getInt("count", Integer.parseInt(BaseApplication.userDataConfig.getRc_log_start()));
    }

    final void saveCount(int count) {
        SharedPreferences sp = getSharedPreferences("logCount", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("count", count);
        editor.apply();

    }

}
