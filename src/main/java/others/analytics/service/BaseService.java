/*
 * IntentService base that lets analytics services run an HttpRequest synchronously on the
 * service's worker thread. Results arrive through the HttpCallback methods, which are empty here
 * so subclasses override only the ones they need. The service is also promoted to a foreground
 * notification when it is started while the app is in the background.
 */
package others.analytics.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.utils.ServiceStarter;

import core.net.http.ApiResponse;
import core.net.http.HttpRequest;
import common.http.thread.HttpThread;
import common.http.thread.HttpPostMapThread;
import framework.http.HttpCallback;
import common.http.HttpClientUtil;

import others.analytics.http.thread.HttpPostJsonThread;
import others.base.RepeatableTask;

/**
 * <p/>
 * 带网络请求的Service基类，如果Service中有网络请求功能都在该类中处理;
 * <p/>
 * 网络请求结果返回页面应实现 HttpCallback 接口，在页面中处理返回结果
 * 
 */
public class BaseService extends IntentService implements HttpCallback {

    public BaseService(String name) {
        super(name);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Goes to the foreground when the intent's extra says so or the global background flag is
        // set; with a null intent, only the flag decides.
        if ((intent!= null ? intent.getBooleanExtra("isFromBackground", false) : false) || BaseApplication.isInBackground) {
            ServiceStarter.startForegroundNotification(this);
        }
        // super queues the intent for onHandleIntent on the IntentService worker thread.
        return super.onStartCommand(intent, flags, startId);
    }

    public void runThread(RepeatableTask runnable) {
        runThread(runnable, null);
    }

    @Override
    public void runThread(RepeatableTask runnable, String threadTag) {
        // This service is passed as the owner, and stopRunThread later targets threads by the same
        // tag. The one-argument overload passes a null tag.
        HttpClientUtil.runThread(BaseService.this, runnable, threadTag);
    }

    public void stopRunThread(String threadTag) {
        HttpClientUtil.stopThread(BaseService.this, null, threadTag);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    @Override
    public void successHC(ApiResponse response, int type_api) {

    }

    @Override
    public void successInThreadHC(ApiResponse response, int type_api) {

    }

    @Override
    public void nullResultHC(int type_api) {

    }

    @Override
    public void nullResultInThreadHC(int type_api) {

    }

    @Override
    public void testDataHC(int type_api) {
    }

    /**
     * 发起请求
     */
    protected void startSynchronizationThread(HttpRequest httpRequest, int requestCode, String threadName) {
        // A request without a thread class is dropped silently, and no callback fires.
        if (httpRequest.getThreadClass() == null) {
            return;
        }
        HttpThread postJsonThread = null;
        // Class names are compared instead of instances. Only these two thread types are
        // supported; any other class returns without sending.
        if (TextUtils.equals(httpRequest.getThreadClass().getName(), HttpPostJsonThread.class.getName())) {
            postJsonThread = new HttpPostJsonThread();
        } else if (TextUtils.equals(httpRequest.getThreadClass().getName(), HttpPostMapThread.class.getName())) {
            postJsonThread = new HttpPostMapThread();
        }
        if (postJsonThread == null) {
            return;
        }
        // requestCode comes back as type_api in the callbacks, which is how subclasses tell their
        // requests apart.
        postJsonThread.init(httpRequest, this, requestCode, false);
        postJsonThread.start(this, threadName);
        try {
            // join keeps onHandleIntent waiting until the request thread ends, so the upload is
            // not cut off when the IntentService finishes its queue. If interrupted, the trace is
            // printed and the method returns without waiting.
            postJsonThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
