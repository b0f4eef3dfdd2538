/*
 * Animates a ResilienceScrollView's rebound. While rebounding, each message moves scrollOffset by
 * reboundStep toward zero, clamps any overshoot to 0, scrolls innerView and reschedules itself in
 * 5 ms; an offset of 0 stops it. Example: offset 7, step 3 gives 4, 1, then 0.
 */
package com.zentafen.wetalk.custom;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
		final ResilienceScrollView scrollView;

		ScrollHandler(ResilienceScrollView scrollView) {
			super();
			this.scrollView = scrollView;
		}

		@Override
		public void handleMessage(Message msg) {
			if (scrollView.scrollOffset == 0) {
				return;
			} else {
				if (scrollView.rebounding) {
					scrollView.scrollOffset = scrollView.scrollOffset - scrollView.reboundStep;
					if ((scrollView.reboundStep < 0 && scrollView.scrollOffset > 0)
							|| (scrollView.reboundStep > 0 && scrollView.scrollOffset < 0)) {
						scrollView.scrollOffset = 0;
					}
					scrollView.innerView.scrollTo(0, scrollView.scrollOffset);
					this.sendEmptyMessageDelayed(0, 5);
				}
			}
		}
	}
