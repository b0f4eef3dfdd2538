/*
 * Handles the outcome of BillingClient.startConnection for one GoogleBillingManager. It sets the
 * manager's shared connected flag, tells the connection callback, and on success runs the task
 * that was waiting for a connection. runWhenConnected checks that flag to decide whether later
 * tasks run at once or start a new connection.
 */
package com.zentafen.wetalk.utils.channel;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import common.util.Logger;

class BillingConnectionListener implements BillingClientStateListener
{
    final GoogleBillingManager manager;
    final Runnable onReady;

    BillingConnectionListener(GoogleBillingManager manager, Runnable onReady)
    {
        this.manager = manager;
        this.onReady = onReady;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult)
    {
        if (billingResult.getResponseCode() == 0)
        {
            Logger.log("GoogleInBillings", "Google InBilling配置成功");

            manager.connected = true;

            if (manager.connectionCallback != null)
            {
                manager.connectionCallback.onConnected();
            }

            if (onReady != null)
            {
                onReady.run();
            }
        }
        else
        {
            // On failure the waiting onReady task is dropped, and nothing here runs it again.
            Logger.log("GoogleInBillings", "Google InBilling配置失败：" +
                    "错误代码" + billingResult.getResponseCode());

            if (manager.connectionCallback != null)
            {
                manager.connectionCallback.onError();
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected()
    {
        Logger.log("GoogleInBillings", "Google InBilling断开连接");

        // Cleared so that the next runWhenConnected call starts a new connection before running
        // its task.
        manager.connected = false;

        if (manager.connectionCallback != null)
        {
            manager.connectionCallback.onDisconnected();
        }
    }
}
