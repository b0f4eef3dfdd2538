/*
 * Dialog cancel listener for FrameActivity's loading dialog that asks the activity to stop the
 * task registered under its tag.
 */
package others.base;

import android.content.DialogInterface;

class ActivityStopRunCancelListenerAlt implements DialogInterface.OnCancelListener {
	final FrameActivity activity;
	final String tag;

	ActivityStopRunCancelListenerAlt(FrameActivity activity, String tag) {
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.stopRunThread(tag);
	}

}
