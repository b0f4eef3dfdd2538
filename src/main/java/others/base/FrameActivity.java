/*
 * Base activity that doubles as the HTTP callback for tasks run through HttpClientUtil and bundles
 * helpers for navigation, dialogs, toasts and fragments. Tasks start through runThread, optionally
 * under a tag. When the progress and loading dialogs are given a tag, cancelling them stops that
 * tagged task. One dialog is tracked in the dialog field, and each method that stores into it
 * dismisses the previous one first. The jump overloads build an explicit Intent to the target
 * class, optionally with flags and extras, and start it from this activity; onDestroy clears the
 * activity's tasks.
 */
package others.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;

import framework.http.HttpCallback;
import common.http.HttpClientUtil;
import core.net.http.ApiResponse;
import framework.util.DialogUtil;

import java.io.Serializable;

public class FrameActivity extends FragmentActivity implements HttpCallback {
	public Dialog dialog;
	protected Toast toast = null;
	/**
	 * Built once per activity, so any view can be given a click handler that finishes this
	 * activity.
	 */
	public View.OnClickListener finishlistener = new FinishClickListener(this);
	public void dismissDialog() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	public Fragment findFragmentById(int id) {
		return getSupportFragmentManager().findFragmentById(id);
	}

	public String getText(TextView et) {
		// The instanceof test is false only for a null view, so a null view yields null; otherwise
		// leading and trailing whitespace is trimmed.
		if (et instanceof TextView) {
			return et.getText().toString().trim();
		}
		return null;
	}

	public void jump(Class cls) {
		Intent intent = new Intent(getThis(), cls);
		getThis().startActivity(intent);
	}

	public void jumpBefore(Class cls) {
		Intent intent = new Intent(getThis(), cls);
		// REORDER_TO_FRONT brings an existing instance of the target forward instead of creating a
		// new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		getThis().startActivity(intent);

	}

	public void jumpClearTop(Class cls) {
		Intent intent = new Intent(getThis(), cls);
		// CLEAR_TOP finishes the activities above an existing instance of the target, and the
		// "clear" extra marks the intent for the target to read.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("clear", true);
		getThis().startActivity(intent);
	}

	@Override
	public void nullResultHC(int requestCode) {
		// A null result means there is no usable response, so the loading dialog is closed before
		// the error toast shows.
		this.dismissDialog();
		showToast(BaseApplication.getInstance().getString(R.string.service_error));
	}

	@Override
	public void nullResultInThreadHC(int requestCode) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * 停止后台线程再退出
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 清除所有后台绑定的每自身的任务
		HttpClientUtil.clearTasks(this);
		// Dismissing here keeps a dialog from outliving its window once the activity is gone.
		this.dismissDialog();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void replaceFragment(int id, Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(id, fragment);
		ft.commit();
	}

	public void runThread(RepeatableTask repeatableTask) {
		// Runs without a tag, so no cancel listener or stopRunThread call can address this task by
		// tag.
		HttpClientUtil.runThread(this, repeatableTask, null);
	}

	public void setText(TextView et, String text) {
		// A null text becomes an empty string, so the view is cleared rather than given null.
		if (text == null) {
			text = "";
		}
		et.setText(text);
	}

	public void showCenterToast(String text) {
		if (toast == null) {
			toast = Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public void showDialog(String text, String tag) {
		showDialog(null, text, tag);
	}

	public void showListDialog(String title, String[] items,
	                           DialogInterface.OnClickListener dialogListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(items, dialogListener);
		builder.show();
	}

	public void showMyAlertDialog() {
		dismissDialog();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(null);
		// The tip string is a format whose argument is the device's Android release string.
		builder.setMessage(String.format(getString(R.string.android_not_support_tip), android.os.Build.VERSION.RELEASE));
		builder.setPositiveButton(getString(R.string.i_known), null);
		builder.show();
	}

	public void showMyProgressDialog(String tag) {
		dismissDialog();
		dialog = DialogUtil.createLoadingDialog(getThis());
		if (tag != null) {
			dialog.setOnCancelListener(new ActivityStopRunCancelListenerAlt(this,tag));
		}
		// Showing a dialog on a finishing activity can throw, so in that case the dialog is built
		// but not shown.
		if(!this.getThis().isFinishing()){
			dialog.show();
		}
	}

	public void showToast(String text) {
		if (toast == null) {
			toast = Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	public void stopRunThread(String tag) {
		HttpClientUtil.stopThread(this, null, tag);
	}

	@Override
	public void successHC(ApiResponse response, int requestCode) {

	}

	@Override
	public void successInThreadHC(ApiResponse response, int requestCode) {

	}

	@Override
	public void runThread(RepeatableTask task, String tag) {
		HttpClientUtil.runThread(this, task, tag);
	}

	@Override
	public void testDataHC(int requestCode) {

	}

	public void showDialog(String message) {
		showDialog(null, message, null);
	}

	public void jump(Class cls, String key, Serializable obj) {
		Intent intent = new Intent(getThis(), cls);
		intent.putExtra(key, obj);
		getThis().startActivity(intent);
	}

	public void showDialog(String title, String message, String cancelTag) {
		dismissDialog();
		// ProgressDialog.show creates and shows an indeterminate, cancelable dialog, so the later
		// show call runs on a dialog that is already showing.
		dialog = ProgressDialog.show(getThis(), title, message, true, true);
		if(cancelTag != null){
			// Since the dialog is cancelable, backing out of it cancels it and so stops the task
			// under cancelTag.
			dialog.setOnCancelListener(new ActivityStopRunCancelListener(this, cancelTag));
		}
		dialog.show();
	}

	public void jumpBefore(Class cls, String key, Serializable obj) {
		Intent intent = new Intent(getThis(), cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra(key, obj);
		getThis().startActivity(intent);

	}

	public void jumpClearTop(Class cls, String key, Serializable obj) {
		Intent intent = new Intent(getThis(), cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(key, obj);
		getThis().startActivity(intent);
	}

	public void jump(Class cls, String key, Serializable obj, String key2, Serializable obj2) {
		Intent intent = new Intent(getThis(), cls);
		intent.putExtra(key, obj);
		intent.putExtra(key2, obj2);
		getThis().startActivity(intent);
	}

	public void jump(Class cls, String key, Serializable obj, String key2, Serializable obj2, String key3, Serializable obj3) {
		Intent intent = new Intent(getThis(), cls);
		intent.putExtra(key, obj);
		intent.putExtra(key2, obj2);
		intent.putExtra(key3, obj3);
		getThis().startActivity(intent);
	}

	public void jump(Class cls, String key, Serializable obj, String key2, Serializable obj2, String key3, Serializable obj3, String key4, Serializable obj4) {
		Intent intent = new Intent(getThis(), cls);
		intent.putExtra(key, obj);
		intent.putExtra(key2, obj2);
		intent.putExtra(key3, obj3);
		intent.putExtra(key4, obj4);
		getThis().startActivity(intent);
	}

	/**
	 * Works like the other three-pair overload, except that the third value goes in as a String
	 * extra.
	 */
	public void jump(Class cls, String key, Serializable value, String key2, Serializable value2, String key3, String value3) {
		Intent intent = new Intent(getThis(), cls);
		intent.putExtra(key, value);
		intent.putExtra(key2, value2);
		intent.putExtra(key3, value3);
		getThis().startActivity(intent);
	}

	/**
	 * The title goes in under the fixed key "title".
	 */
	public void jump(Class cls, String key, Serializable value, String title) {
		Intent intent = new Intent(getThis(), cls);
		intent.putExtra(key, value);
		intent.putExtra("title", title);
		getThis().startActivity(intent);
	}

	public void jump(Class cls, String key, Class value) {
		Intent intent = new Intent(getThis(), cls);
		// A Class is Serializable, so this uses the Serializable putExtra.
		intent.putExtra(key, value);
		getThis().startActivity(intent);
	}
	/**
	 * Returns this activity; the jump helpers use it as the Intent's source context.
	 */
	public  FrameActivity getThis() {
		return this;
	}
}
