package com.zentafen.wetalk.view.activity;

class VipAutoScrollTask implements Runnable {
    final VipCenterTimerTask owner;
    VipAutoScrollTask(VipCenterTimerTask vipCenterTimerTask) {
        owner = vipCenterTimerTask;
    }
    @Override
    public void run() {

        // Advances one row and wraps to 0 at the end. With 5 rows, 4 becomes 5 and then 0.
        owner.activity.maxSlots++;
        if (owner.activity.maxSlots >= owner.activity.phoneBillList.getCount()) {
            owner.activity.maxSlots = 0;
        }
        owner.activity.phoneBillList.smoothScrollToPosition(owner.activity.maxSlots);
    }
}
