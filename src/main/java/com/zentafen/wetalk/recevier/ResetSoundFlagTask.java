/*
 * Timer task that clears the recent-notification flag, so the next push notification may play
 * sound or vibration again.
 */
package com.zentafen.wetalk.recevier;

import java.util.TimerTask;

final class ResetSoundFlagTask extends TimerTask {
    @Override
    public void run() {
        RongIMNotificationReceiver.CustomRongNotificationInterface.recentlyNotified = false;
    }
}
