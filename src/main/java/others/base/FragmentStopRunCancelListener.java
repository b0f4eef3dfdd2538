/*
 * Cancel listener for BaseFragment's loading dialog: cancelling it asks the fragment to stop the
 * request task registered under the tag.
 */
package others.base;

import android.content.DialogInterface;

class FragmentStopRunCancelListener implements DialogInterface.OnCancelListener {
	final BaseFragment fragment;
	final String tag;

	FragmentStopRunCancelListener(BaseFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		fragment.stopRunThread(tag);
	}

}
