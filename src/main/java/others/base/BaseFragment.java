/*
 * Base fragment that acts as the HTTP callback for requests started through HttpClientUtil and
 * gives subclasses a shared loading dialog and toast. Requests go out through runThread. successHC
 * reads the JSON "code" field, sends zero to onSuccess and sends anything else to
 * handleErrorResponse. A null result closes the dialog and shows a service error. Cancelling a
 * loading dialog shown with a tag stops the task with that tag, and onDestroy clears every task
 * bound to the fragment.
 */
package others.base;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.NetworkChecker;

import framework.http.HttpCallback;
import common.http.HttpClientUtil;
import core.net.http.ApiResponse;
import framework.util.DialogUtil;

import org.json.JSONObject;

public class BaseFragment extends Fragment implements HttpCallback {
	public Dialog dialog;
	protected Toast toast = null;

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	public void handleErrorResponse(int requestCode, JSONObject result, int requestCode2) {
		// optString gives an empty string when the response has no message field.
		showToast(result.optString("message"));
	}

	public void showProgressDialog(String tag) {
		// Closing any previous dialog first means the dialog field holds only the one on screen,
		// so later dismiss calls reach it.
		dismissDialog();
		dialog = DialogUtil.createLoadingDialog(getActivity());
		if (tag != null) {
			dialog.setOnCancelListener(new FragmentStopRunCancelListener(this,
					tag));
		}
		dialog.show();
	}

	public void showToast(String text) {
		// One toast is reused, so a new message replaces the old one instead of queuing behind it.
		if (toast == null) {
			toast = Toast.makeText(BaseApplication.getInstance(), text,
					Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	public void stopRunThread(String tag) {
		HttpClientUtil.stopThread(this, null, tag);
	}

	@Override
	public void nullResultHC(int requestCode) {
		this.dismissDialog();
		showToast(getString(R.string.service_error));
	}

	@Override
	public void nullResultInThreadHC(int requestCode) {

	}

	@Override
	public void onDestroy() {
		HttpClientUtil.clearTasks(this);
		super.onDestroy();
	}

	public void onSuccess(JSONObject data, int requestCode) {
	}

	@Override
	public void runThread(RepeatableTask task, String tag) {
		HttpClientUtil.runThread(this, task, tag);
	}

	@Override
	public void successHC(ApiResponse response, int requestCode) {
		JSONObject result = response.getJson();
		int code = result.optInt("code");
		// optInt reads a missing code as 0, so that counts as success. Example: {"code":3} reaches
		// handleErrorResponse with 3 as its first argument and the request code as its third.
		if(code != 0){
			handleErrorResponse(code, result, requestCode);
		}else{
			onSuccess(result,requestCode);
		}
	}

	@Override
	public void successInThreadHC(ApiResponse response, int requestCode) {

	}

	@Override
	public void testDataHC(int requestCode) {

	}

	public void showCenterToast(String text) {
		if (toast == null) {
			toast = Toast.makeText(BaseApplication.getInstance(), text,
					Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public BaseFragment getThis() {
		return this;
	}

	public void dismissLoadingDialog() {
		dismissDialog();
	}

	public void hideLoading() {
		dismissDialog();
	}

	public void dismissLoading() {
		dismissDialog();
	}

	public void showMessage(String text) {
		showToast(text);
	}

	/**
	 * Called before a request is sent: offline, the user is told so at once instead of waiting for
	 * the request to fail.
	 */
	public void prepareRequest() {
		if (getActivity() != null && !NetworkChecker.isConnected(getActivity())) {
			showCenterToast(getString(R.string.network_disabled));
		}
	}

}
