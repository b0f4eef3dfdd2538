/*
 * An Android Service that owns the process-wide Agora signaling client and logs into it on
 * command. onStartCommand reads key_command and account from the intent. Command 1000 creates the
 * client if needed, logs in when its status is 0, and registers an RtmCallback. Command 1001 only
 * logs in with whatever client exists. The login token carries an expiry one hour ahead and an MD5
 * signature, and RtmCallback calls back into appendLogLine to keep SDK logs.
 */
package com.zentafen.wetalk.utils.agoracall.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.utils.ServiceStarter;

import common.util.Logger;

import io.agora.AgoraAPIOnlySignal;

import java.io.File;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 登录信令系统  监听登录失败  成功之类的回调
 */
public class RtmService extends Service {

    /**
     * The client is static so that RtmCallback can send refusals through it. It outlives any one
     * service instance in the process and is never cleared here.
     */
    public static AgoraAPIOnlySignal signalClient ;
    private String account;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is driven only by start intents.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("RtmService","RtmService onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("RtmService","RtmService onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean isFromBackground = false;
        if (intent != null) {
            isFromBackground = intent.getBooleanExtra("isFromBackground", false);
            // A missing command defaults to -1, which matches no case, so only the foreground
            // check below runs.
            int command = intent.getIntExtra("key_command", -1);
            account= intent.getStringExtra("account");
            switch (command) {
                case 1000:
                    connectAndLogin(account);
                    break;
                case 1001:
                    loginRtm(account);
                    break;
            }
        }

        // The service is promoted to the foreground when either the intent or the application
        // reports background state, even if no command was given.
        if (isFromBackground || BaseApplication.isInBackground) {
            ServiceStarter.startForegroundNotification(this);
        }
        // START_REDELIVER_INTENT makes the system redeliver the last intent after a restart, so
        // the same command runs again with the same account.
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * 连接信令系统并登录
     */
    private void connectAndLogin(String account) {
        if(signalClient == null){
            signalClient = AgoraAPIOnlySignal.getInstance(this, "YOUR_AGORA_APP_ID");
        }
        // Login starts here only when getStatus() returns 0. Any other status skips it, and the
        // callback is still registered.
        if(signalClient != null && signalClient.getStatus() == 0){
            loginRtm(account);
        }
        // A new RtmCallback is registered on every 1000 command.
        signalClient.callbackSet(new RtmCallback(this));
    }

    private void loginRtm(String account) {
        // The expiry is in Unix seconds, one hour ahead. For example, 1,700,000,000,000 ms becomes
        // 1,700,000,000 + 3600 = 1,700,003,600.
        long timestamp = System.currentTimeMillis() / 1000 + 3600;
        String token = generateToken("YOUR_AGORA_APP_ID", "YOUR_AGORA_APP_CERTIFICATE", account, timestamp);
        Logger.log("add", "登录信令系统");
        // If command 1001 arrives before any 1000 has created the client, the token is built but
        // no login happens.
        if(signalClient != null) {
            signalClient.login2("YOUR_AGORA_APP_ID", account, token, 0, "", 30, 5);
        }
    }



    /**
     * 保存CallBack信息到文件
     * @throws Exception
     */
    final void appendLogLine(String msg, String path) throws Exception {
        File file = new File(path);
        msg += "\r\n";
        // The "rwd" mode writes content synchronously to storage. Seeking to the current length
        // turns the write into an append, and getBytes uses the platform default charset.
        final RandomAccessFile raf = new RandomAccessFile(file, "rwd");
        long start = file.length();
        raf.seek(start);
        raf.write(msg.getBytes());
        raf.close();
    }



    /**
     * 生成 Token
     * @return Token
     */
    public String generateToken(String appID, String appCertificate, String account, long expiredTime) {
        StringBuilder sb = new StringBuilder();
        // The signature input concatenates account, app ID, certificate and expiry with no
        // separators. The token is "1:" + appID + ":" + expiry + ":" + hex MD5, and the signature
        // part is empty if MD5 is unavailable.
        sb.append(account).append(appID).append(appCertificate).append(expiredTime);
        String content = sb.toString();
        String signature = md5Hex(content.getBytes());
        sb = new StringBuilder();
        sb.append("1:").append(appID).append(":").append(expiredTime).append(":").append(signature);
        return sb.toString();
    }

    /**
     * MD5 算法
     */
    private String md5Hex(byte[] binaryData) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(binaryData);
            return bytesToHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    private String bytesToHex(byte[] bytes) {
        final char[] HEX_DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        final char[] HEX_DIGITS_UPPER = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        // Each byte becomes two lowercase characters, high nibble first. Masking before shifting
        // keeps negative bytes in range, so -1 gives "ff" and 0x3A gives "3a".
        char chars[] = new char[bytes.length << 1];
        int k = 0;
        for (byte aByte : bytes) {
            chars[k++] = HEX_DIGITS_LOWER[(0xF0 & aByte) >>> 4];
            chars[k++] = HEX_DIGITS_LOWER[(0x0F & aByte)];
        }
        return String.valueOf(chars);
    }


}
