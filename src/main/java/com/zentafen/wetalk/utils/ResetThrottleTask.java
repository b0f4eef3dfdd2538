/*
 * Timer task that clears NotificationHelper's throttleActive flag when run.
 */
package com.zentafen.wetalk.utils;

import java.util.TimerTask;

final class ResetThrottleTask extends TimerTask {
    @Override
    public void run() {
        NotificationHelper.throttleActive = false;
    }
}
