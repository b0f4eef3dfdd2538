/*
 * Profile editing screen: onCreate copies the signed-in user's fields from
 * BaseApplication.currentUser into a separate editedUser working copy and fills the form, showing
 * text views in place of placeholders or inputs wherever a value exists. Row clicks go to one
 * shared ProfileClickListener and input focus changes to one EditorFieldFocusListener, while
 * picker callbacks such as the birthday one write into editedUser. Avatar changes run as a chain
 * of activity results: the camera (request 1) or the photo selector (3) feeds startCrop, whose
 * output (4) is uploaded, and a returned bitmap (2) is saved and uploaded directly. Server replies
 * reach successHC by request code, and back navigation compares editedUser with currentUser to
 * decide whether to offer saving.
 */
package com.zentafen.wetalk.view.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.custom.CityPickerDialog;
import com.zentafen.wetalk.dialog.ConfirmDialog2;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.utils.StatusBarUtils;
import com.zentafen.wetalk.utils.StubHelper;

import core.net.http.ApiResponse;
import common.util.Preferences;

import io.rong.imkit.MainActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.List;

import org.json.JSONObject;

public class EditorPersonalDetailsActivity extends WetalkBaseActivity
{

	/**
	 * Filled from the "time4" field of the app config reply (request 121) sent in onCreate, so it
	 * stays null until that reply arrives.
	 */
	String serverTime;
	/**
	 * heightValue and weightValue are set in onCreate only when the current user has both height
	 * and weight; otherwise they stay null.
	 */
	Double heightValue;
	Double weightValue;
	TextView nameText;
	TextView birthdayText;
	TextView signatureText;
	TextView emotionalText;
	TextView temperamentText;
	TextView heightText;
	TextView weightText;
	TextView jobText;
	TextView locationText;
	TextView hobbyText;
	TextView dateAddressText;
	EditText nameInput;
	EditText signatureInput;
	EditText jobInput;
	EditText hobbyInput;
	EditText dateAddressInput;
	View divider1;
	View divider2;
	View divider3;
	View divider4;
	View divider5;
	LinearLayout focusHolder;
	TextView birthdayPlaceholder;
	/**
	 * In onCreate this label is made visible and given the sex text, and sexPlaceholder is hidden
	 * in its place.
	 */
	TextView onBackRequested;
	TextView sexPlaceholder;
	TextView emotionalPlaceholder;
	TextView temperamentPlaceholder;
	TextView locationPlaceholder;
	TextView heightPlaceholder;

	private SimpleDraweeView avatarView;
	/**
	 * Activity opened after a successful request 111 save, read from the "jumpClass" intent extra;
	 * when it is null, MainActivity is opened instead.
	 */
	private Class jumpClass;
	/**
	 * Working copy that edits go into; currentUser changes only when a save reply is merged in by
	 * mergeUserInfo.
	 */
	User editedUser = new User();
	/**
	 * The "#0" pattern prints no fraction digits and at least one integer digit, so 170.6 becomes
	 * "171".
	 */
	Format integerFormat = new DecimalFormat("#0");
	CityPickerDialog loadingDialog;
	/**
	 * One instance is attached to every clickable form row in bindViews.
	 */
	View.OnClickListener clickListener = new ProfileClickListener(this);
	View.OnFocusChangeListener focusChangeListener = new EditorFieldFocusListener(this);
	/**
	 * Crop output file; startCrop gives it a new timestamped name on each call, and request 4
	 * uploads it.
	 */
	private File tempAvatarFile;
	/**
	 * Source image for the crop: the camera output file set by startCamera, or the selected photo
	 * from request 3.
	 */
	private Uri pendingImageUri;
	/**
	 * Set by mergeUserInfo when the server's name differs from currentUser's, and read by the
	 * request 112 reply to refresh the chat user cache; once set, it stays true for the life of
	 * the activity.
	 */
	private boolean nameChanged;
	RelativeLayout nameRow;
	public RelativeLayout locationRow;
	RelativeLayout avatarRow;

	/**
	 * Consumes every D-pad centre and Enter key event, down and up, so none of them reach the
	 * focused view or input.
	 */
	@Override
	@SuppressLint("RestrictedApi")
	public boolean dispatchKeyEvent(KeyEvent ev)
	{
		int keyCode = ev.getKeyCode();
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
		{
			return true;
		}
		return super.dispatchKeyEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A result other than RESULT_OK, including a cancel, is ignored, so a cancelled camera,
		// selector or crop leaves the avatar unchanged.
		if(resultCode != RESULT_OK )
		{
			return;
		}
		switch (requestCode)
		{
			// Crop finished: the crop app was told to write to tempAvatarFile, which is uploaded
			// here and answered under code 222.
			case 4:
				if (tempAvatarFile != null)
				{
					tempAvatarFile.getAbsolutePath();

					showMyProgressDialog("uploadImg");
					RequestFactory.uploadHead(tempAvatarFile, BaseApplication.getUserId(), BaseApplication.getToken()).execute(getThis(), 222, "uploadHead");

				}
				break;
			// The selector returns a path in "filePath"; a null path makes new File throw, which
			// the catch reports as an image failure.
			case 3:
				String filePath = data.getStringExtra("filePath");
				try
				{
					pendingImageUri = Uri.fromFile(new File(filePath));
					startCrop();
				} catch (Exception e)
				{
					showToast(this.getString(R.string.fail_img));
				}
				break;
			// The bitmap in the "data" extra is written as a full-quality PNG to a fixed
			// avatar.png in the image cache, overwriting any earlier one, then uploaded; with no
			// bitmap, compress throws and the catch shows the save-failure toast.
			case 2:
				Bundle extras = data.getExtras();
				if (extras != null)
				{
					Bitmap bitmap = (Bitmap) extras.getParcelable("data");
					try
					{
						File avatar = new File(BaseApplication.imageCachePath, "avatar.png");
						// Creates the cache folder if it is missing, since opening the stream
						// would fail without it.
						avatar.getParentFile().mkdirs();

						FileOutputStream outputStream = new FileOutputStream(avatar);
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
						outputStream.close();
						avatar.getAbsolutePath();
						showMyProgressDialog("uploadImg");
						RequestFactory.uploadHead(avatar, BaseApplication.getUserId(), BaseApplication.getToken()).execute(getThis(), 222, "uploadHead");
					} catch (Exception e)
					{
						e.printStackTrace();
						showToast(this.getString(R.string.fail_img_save));
					}
				}
				break;
			// The camera has written its photo to pendingImageUri, so cropping starts from that
			// file.
			case 1:
				startCrop();
				break;

		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		StatusBarUtils.setStatusBarStyle(this,true,R.color.deep_red);

		setContentView(R.layout.coin_two);

		// Request code 121 routes the app config reply to the case in successHC that sets
		// serverTime.
		RequestFactory.getAppConfig().execute(getThis(),121);

		bindViews();

		// getSerializableExtra returns null when the extra is absent, which makes the save reply
		// fall back to MainActivity.
		jumpClass = (Class) getIntent().getSerializableExtra("jumpClass");

		// Must come after bindViews: it removes the click listener bindViews gave avatarRow, while
		// the head_choose row keeps its own.
		avatarRow.setOnClickListener(null);

		// Copies the profile fields so that edits change only editedUser until a save succeeds.
		editedUser.setSex(BaseApplication.currentUser.getSex());
		editedUser.setName(BaseApplication.currentUser.getName());
		editedUser.setBirthday(BaseApplication.currentUser.getBirthday());
		editedUser.setSignature(BaseApplication.currentUser.getSignature());
		editedUser.setTemperament(BaseApplication.currentUser.getTemperament());
		editedUser.setEmotionalState(BaseApplication.currentUser.getEmotionalState());
		editedUser.setHeight(BaseApplication.currentUser.getHeight());
		editedUser.setWeight(BaseApplication.currentUser.getWeight());
		editedUser.setJob(BaseApplication.currentUser.getJob());
		editedUser.setProvince(BaseApplication.currentUser.getProvince());
		editedUser.setCity(BaseApplication.currentUser.getCity());
		editedUser.setHobby(BaseApplication.currentUser.getHobby());
		editedUser.setDateAddress(BaseApplication.currentUser.getDateAddress());

		avatarView.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(BaseApplication.currentUser.getHeadUrl())));

		sexPlaceholder.setVisibility(View.GONE);
		onBackRequested.setVisibility(View.VISIBLE);
		// Sex 0 shows the female text and 1 the male text; any other value leaves the label's
		// layout text.
		if (BaseApplication.currentUser.getSex() == 0)
		{
			onBackRequested.setText(R.string.sex_female);
		} else if (BaseApplication.currentUser.getSex() == 1)
		{
			onBackRequested.setText(R.string.sex_male);
		}

		nameText.setVisibility(View.VISIBLE);
		nameInput.setVisibility(View.GONE);
		nameText.setText(BaseApplication.currentUser.getName());


		// Each optional field below shows its text view only when it has a non-empty value;
		// otherwise the layout's placeholder or input stays visible.
		if (BaseApplication.currentUser.getBirthday() != null && !"".equals(BaseApplication.currentUser.getBirthday()))
		{
			birthdayPlaceholder.setVisibility(View.GONE);
			birthdayText.setVisibility(View.VISIBLE);
			birthdayText.setText(BaseApplication.currentUser.getBirthday());
		}
		if (BaseApplication.currentUser.getSignature() != null && !"".equals(BaseApplication.currentUser.getSignature()))
		{
			signatureInput.setVisibility(View.GONE);
			signatureText.setVisibility(View.VISIBLE);
			signatureText.setText(BaseApplication.currentUser.getSignature());

		}
		// Height and weight share one row, so both must be non-null; a height of 170.0 is shown as
		// the age_year string followed by "170.0cm", while a non-null height with a null weight
		// keeps the placeholder.
		if (BaseApplication.currentUser.getHeight() != null && BaseApplication.currentUser.getWeight() != null)
		{
			heightText.setVisibility(View.VISIBLE);
			heightPlaceholder.setVisibility(View.GONE);
			heightText.setText(this.getString(R.string.age_year) + BaseApplication.currentUser.getHeight() + "cm");
			weightText.setText(this.getString(R.string.view_profile_weight) + BaseApplication.currentUser.getWeight() + "kg");

			heightValue = BaseApplication.currentUser.getHeight();
			weightValue = BaseApplication.currentUser.getWeight();
		}
		if (BaseApplication.currentUser.getJob() != null && !"".equals(BaseApplication.currentUser.getJob()))
		{
			jobInput.setVisibility(View.GONE);
			jobText.setVisibility(View.VISIBLE);
			jobText.setText(BaseApplication.currentUser.getJob());

		}
		// Needs a non-null province and a non-empty city, shown as "province-city"; an empty
		// province still passes and prints as "-city".
		if (BaseApplication.currentUser.getProvince() != null && BaseApplication.currentUser.getCity() != null && !"".equals(BaseApplication.currentUser.getCity()))
		{
			locationText.setVisibility(View.VISIBLE);
			locationPlaceholder.setVisibility(View.GONE);
			locationText.setText(BaseApplication.currentUser.getProvince() + "-" + BaseApplication.currentUser.getCity());
		}
		if (BaseApplication.currentUser.getHobby() != null && !"".equals(BaseApplication.currentUser.getHobby()))
		{
			hobbyInput.setVisibility(View.GONE);
			hobbyText.setVisibility(View.VISIBLE);
			hobbyText.setText(BaseApplication.currentUser.getHobby());
		}

		if (BaseApplication.currentUser.getDateAddress() != null && !"".equals(BaseApplication.currentUser.getDateAddress()))
		{
			dateAddressInput.setVisibility(View.GONE);
			dateAddressText.setVisibility(View.VISIBLE);
			dateAddressText.setText(BaseApplication.currentUser.getDateAddress());

		}

		// Null or 0 means unset; 1 and 2 have labels, and any other value makes the text view
		// visible without setting its text.
		if (BaseApplication.currentUser.getEmotionalState() != null && BaseApplication.currentUser.getEmotionalState() != 0)
		{
			emotionalPlaceholder.setVisibility(View.GONE);
			emotionalText.setVisibility(View.VISIBLE);

			switch (BaseApplication.currentUser.getEmotionalState())
			{
				case 1:
					emotionalText.setText(R.string.emotional_single);
					break;
				case 2:
					emotionalText.setText(R.string.o_emotional_married);

					break;
			}
		}

		if (BaseApplication.currentUser.getTemperament() != null && BaseApplication.currentUser.getTemperament() != 0)
		{
			temperamentPlaceholder.setVisibility(View.GONE);
			temperamentText.setVisibility(View.VISIBLE);
			// The temperament is used directly as an index, so it must lie within
			// BaseApplication.optionValues or this throws ArrayIndexOutOfBoundsException.
			temperamentText.setText(BaseApplication.optionValues[BaseApplication.currentUser.getTemperament()]);

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back runs handleBackPress in place of the default handling; super.onKeyDown is never
		// called, and every key returns false.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				handleBackPress();
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			// Code 3 is the camera permission asked for by requestCameraPermission; a grant starts
			// the camera right away, and a denial does nothing.
			case 3:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					startCamera();
				}
		}
	}

	@Override
	public void successHC(ApiResponse ar, final int reqCode)
	{
		JSONObject jr = ar.getJson();
		// Dispatches by the request code passed to execute: 111 and 112 are profile save replies,
		// 121 is the app config reply, and 222 is the avatar upload reply.
		switch (reqCode)
		{
			// This save path works even with no currentUser: the parsed user fills in, ids and
			// tokens come from BaseApplication's edit-user values, then the screen jumps to
			// jumpClass or MainActivity and finishes.
			case 111:
				dismissDialog();
				if (ar.getJson().optInt("ret") == 0)
				{

					// With content audit enabled, the alternate success text is shown.
					if (BaseApplication.userDataConfig != null && BaseApplication.userDataConfig.isContentAudit())
					{
						showToast(getString(R.string.profile_save_success_2));
					} else
					{
						showToast(getString(R.string.profile_save_success));
					}

					User newUser = ApiJsonParser.parseUser(jr);

					// When currentUser was null, newUser becomes both target and source of the
					// mergeUserInfo call below.
					if (BaseApplication.currentUser == null)
					{
						BaseApplication.currentUser = newUser;
					}
					BaseApplication.currentUser.setUserId(BaseApplication.getEditUserId());
					BaseApplication.currentUser.setToken(BaseApplication.getEditUserToken());
					BaseApplication.currentUser.setRcToken(ar.getJson().optString("rctoken"));
					mergeUserInfo(newUser);
					BaseApplication.saveUserData();

					BaseApplication.onProfileSaved();

					if (jumpClass != null)
					{
						jumpClearTop(jumpClass);
					} else
					{
						jumpClearTop(MainActivity.class);
					}

					finish();
				} else
				{
					showToast(ar.getString("msg"));
				}
				break;
			// This save path merges into the existing currentUser, which must be non-null, and
			// finishes without jumping to another screen.
			case 112:
				dismissDialog();
				if (ar.getJson().optInt("ret" ) == 0)
				{
					if (BaseApplication.userDataConfig != null && BaseApplication.userDataConfig.isContentAudit())
					{
						showToast(getString(R.string.profile_save_success_2));
					} else
					{
						showToast(getString(R.string.profile_save_success));
					}

					User newUser = ApiJsonParser.parseUser(jr);
					mergeUserInfo(newUser);
					BaseApplication.currentUser.setRcToken(ar.getJson().optString("rctoken"));
					BaseApplication.saveUserData();

					// A changed name replaces RongIM's cached UserInfo for this user id with the
					// new name and the current head URL.
					if (nameChanged)
					{
						UserInfo newUserInfo = new UserInfo("" + BaseApplication.currentUser.getUserId(), BaseApplication.currentUser.getName(), Uri.parse(BaseApplication.currentUser.getHeadUrl()));
						RongIM.getInstance().refreshUserInfoCache(newUserInfo);
						StubHelper.onReset();
					}

					finish();
				} else
				{
					showToast(ar.getString("msg"));
				}
				break;
			case 121:
				// Only stores the config's "time4" value; unlike the other cases, this one
				// dismisses no dialog.
				serverTime = ar.getJson().optString("time4");
			break;
			// Upload reply: the returned url goes into preferences under "head_url" and
			// "userphoto" and into both head URL fields of currentUser, then the shown avatar and
			// RongIM's cached UserInfo are refreshed.
			case 222:
				dismissDialog();
				if (ar.getJson().optInt("ret" ) == 0)
				{
					String url = ar.getJson().optString("url");
					Preferences.putString("head_url", url);
					BaseApplication.currentUser.setHeadUrl(url);
					BaseApplication.currentUser.setHeadUrlSrc(url);

					String rcToken = ar.getJson().optString("rctoken");
					if (rcToken != null)
					{
						BaseApplication.currentUser.setRcToken(rcToken);
					}

					BaseApplication.saveUserData();
					Preferences.putString("userphoto", url);

					showToast(EditorPersonalDetailsActivity.this.getString(R.string.upload_img_sucess));
					avatarView.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(url)));

					UserInfo newUserInfo = new UserInfo("" + BaseApplication.currentUser.getUserId(), BaseApplication.currentUser.getName(), Uri.parse(url));
					RongIM.getInstance().refreshUserInfoCache(newUserInfo);
					StubHelper.onReset();
				} else
				{
					showToast(ar.getString("msg"));
				}
				break;
			}
	}

	/**
	 * Asks an external crop app for a 1:1 crop of pendingImageUri, scaled to 720x720 JPEG; the
	 * result comes back as request 4.
	 */
	private void startCrop()
	{
		// A new name on each call (tmp_avatar2_, then the current milliseconds, then .jpg), so one
		// crop never overwrites another.
		tempAvatarFile = new File(BaseApplication.imageCachePath, "tmp_avatar2_"+ System.currentTimeMillis() +".jpg");
		Uri uri = Uri.fromFile(tempAvatarFile);

		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(pendingImageUri, "image/*");

		intent.putExtra("crop", "true");
		// Checks for a handler first; if none is installed, a toast is shown and nothing is
		// started.
		List appActivities = this.getPackageManager().queryIntentActivities(intent, 0);
		int size = appActivities.size();
		if (size == 0)
		{
			Toast.makeText(BaseApplication.getInstance(), "Can not find image crop app", Toast.LENGTH_SHORT).show();
			return;
		}

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 720);
		intent.putExtra("outputY", 720);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);

		intent.putExtra("output", uri);
		// With return-data false, the result is taken from the "output" file (tempAvatarFile), not
		// from the returned intent.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		startActivityForResult(intent, 4);
	}

	final void startCamera()
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// pendingImageUri is set before launch so that request 1 can crop the file the camera
		// writes.
		pendingImageUri = Uri.fromFile(new File(BaseApplication.imageCachePath, "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));

		intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingImageUri);
		try
		{
			intent.putExtra("return-data", true);

			// Request code 1 makes onActivityResult pass the photo to startCrop; if no camera app
			// exists, the exception is only logged.
			this.startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	final void startPhotoSelector()
	{
		// Opens the in-app selector for a single photo, whose path returns through request 3.
		Intent intent = new Intent(this, PhotosSelectorActivity.class);
		intent.putExtra("multiselect", false);
		startActivityForResult(intent, 3);
	}

	void handleBackPress()
	{
		// Hides the keyboard using dateAddressInput's window token; any failure is ignored so back
		// handling continues.
		try
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(dateAddressInput.getWindowToken(), 0);
		} catch (Exception e)
		{
		}
		// Moving focus to focusHolder takes it off any input, so the focus listener runs for that
		// input before editedUser is compared below.
		focusHolder.setFocusable(true);
		focusHolder.setFocusableInTouchMode(true);
		focusHolder.requestFocus();

		// 用户信息被修改
		if (!this.editedUser.toContrastString().equals(BaseApplication.currentUser.toContrastString()))
		{
			showSaveDialog();
		} else if (editedUser.getName() != null && !editedUser.getName().equals(""))
		{
			if (!TextUtils.equals(editedUser.getName(), BaseApplication.currentUser.getName()))
			{
				showSaveDialog();
			} else
			{
				this.finish();
			}
		} else
		{
			this.finish();
		}
	}

	protected boolean requestCameraPermission()
	{
		// Returns true only if CAMERA is already granted; otherwise it requests it under code 3
		// and returns false, and onRequestPermissionsResult starts the camera once granted.
		return checkOrRequestPermission("android.permission.CAMERA", 3);
	}

	void showSaveDialog()
	{
		final ConfirmDialog2 dialog = new ConfirmDialog2(this, R.style.line_dialog);
		dialog.setTitleText(getString(R.string.confirm_editor_dialog));

		// ConfirmDialog2's cancelButton runs the confirm listener (the save); confirmButton closes.
		dialog.confirmButton.setText(R.string.abandon);
		dialog.cancelButton.setText(R.string.profile_save);

		// Saving is handed to EditorProfileSaveCallback.
		dialog.setConfirmListener(new EditorProfileSaveCallback(this));
		// The confirm button, labelled abandon, gets its own DismissAndFinishListener in place of
		// the dialog's confirm listener.
		dialog.confirmButton.setOnClickListener(new DismissAndFinishListener(this, dialog));
		dialog.show();
	}

	void bindViews()
	{
		// Must run after setContentView and before onCreate reads these fields, or findViewById
		// returns null and the field accesses throw.
		divider1 = findViewById(R.id.bottom_divider_1);
		divider2 = findViewById(R.id.bottom_divider_2);
		divider3 = findViewById(R.id.bottom_divider_3);
		divider4 = findViewById(R.id.bottom_divider_4);
		divider5 = findViewById(R.id.bottom_divider_5);
		LinearLayout root = (LinearLayout) findViewById(R.id.root_view);
		// The root layout gets the shared focus listener and a separate click listener of its own.
		root.setOnFocusChangeListener(focusChangeListener);
		root.setOnClickListener(new EditorDetailsClickListener(this));
		// The name_container layout is used as focusHolder, the view that handleBackPress moves
		// focus to.
		focusHolder = (LinearLayout) findViewById(R.id.name_container);
		focusHolder.setOnClickListener(clickListener);
		LinearLayout header = (LinearLayout) findViewById(R.id.header_bar);
		header.setOnClickListener(clickListener);

		RelativeLayout chooseHead = (RelativeLayout) findViewById(R.id.head_choose);
		chooseHead.setOnClickListener(clickListener);

		avatarView = (SimpleDraweeView) findViewById(R.id.profile_head_sdv);

		avatarRow = (RelativeLayout) findViewById(R.id.form_avatar_row);
		avatarRow.setOnClickListener(clickListener);

		sexPlaceholder = (TextView) findViewById(R.id.sex_pl);
		onBackRequested = (TextView) findViewById(R.id.on_back_request);
		nameRow = (RelativeLayout) findViewById(R.id.form_name_row);
		nameRow.setOnClickListener(clickListener);
		nameInput = (EditText) findViewById(R.id.nickname_input);
		nameInput.setOnFocusChangeListener(focusChangeListener);
		nameText = (TextView) findViewById(R.id.nickname_text);
		RelativeLayout birthdayRow = (RelativeLayout) findViewById(R.id.form_birthday_row);
		birthdayRow.setOnClickListener(clickListener);
		birthdayPlaceholder = (TextView) findViewById(R.id.hint_birthday);
		birthdayText = (TextView) findViewById(R.id.birthday_text);
		LinearLayout signatureRow = (LinearLayout) findViewById(R.id.signature_field_row);
		signatureRow.setOnClickListener(clickListener);
		signatureInput = (EditText) findViewById(R.id.signature_field_input);
		signatureInput.setOnFocusChangeListener(focusChangeListener);
		signatureText = (TextView) findViewById(R.id.signature_field_text);
		RelativeLayout emotionalRow = (RelativeLayout) findViewById(R.id.emotional_row);
		emotionalRow.setOnClickListener(clickListener);
		emotionalPlaceholder = (TextView) findViewById(R.id.hint_emotional);
		emotionalText = (TextView) findViewById(R.id.emotional_text);
		LinearLayout temperamentRow = (LinearLayout) findViewById(R.id.temperament_field_row);
		temperamentRow.setOnClickListener(clickListener);
		temperamentPlaceholder = (TextView) findViewById(R.id.hint_temperament);
		temperamentText = (TextView) findViewById(R.id.temperament_field_text);
		LinearLayout heightRow = (LinearLayout) findViewById(R.id.form_height_weight_row);
		heightRow.setOnClickListener(clickListener);
		heightPlaceholder = (TextView) findViewById(R.id.hint_height_weight);
		heightText = (TextView) findViewById(R.id.height_text);
		weightText = (TextView) findViewById(R.id.weight_text);

		RelativeLayout jobRow = (RelativeLayout) findViewById(R.id.job_row);
		jobRow.setOnClickListener(clickListener);
		jobInput = (EditText) findViewById(R.id.job_field_input);
		jobInput.setOnFocusChangeListener(focusChangeListener);
		jobText = (TextView) findViewById(R.id.job_field_text);

		locationRow = (RelativeLayout) findViewById(R.id.form_location_row);
		locationRow.setOnClickListener(clickListener);
		locationPlaceholder = (TextView) findViewById(R.id.hint_subtitle);
		locationText = (TextView) findViewById(R.id.birthplace_field_text);
		RelativeLayout hobbyRow = (RelativeLayout) findViewById(R.id.hobby_form_row);
		hobbyRow.setOnClickListener(clickListener);
		hobbyInput = (EditText) findViewById(R.id.hobby_field_input);
		hobbyInput.setOnFocusChangeListener(focusChangeListener);
		hobbyText = (TextView) findViewById(R.id.hobby_field_text);
		RelativeLayout dateAddressRow = (RelativeLayout) findViewById(R.id.date_address_form_row);
		dateAddressRow.setOnClickListener(clickListener);
		dateAddressInput = (EditText) findViewById(R.id.date_address_field_input);
		dateAddressInput.setOnFocusChangeListener(focusChangeListener);
		dateAddressText = (TextView) findViewById(R.id.address_field_text);
	}

	/**
	 * Copies into currentUser only the values newUser actually has: strings must be non-empty and
	 * Doubles non-null and not NaN; for example, a null height with job "Chef" keeps the old
	 * height and sets the job to "Chef".
	 */
	void mergeUserInfo(User newUser)
	{

		// Compared before the name is overwritten; currentUser's name must be non-null here, or
		// equals throws NullPointerException.
		if (!BaseApplication.currentUser.getName().equals(newUser.getName()))
		{
			nameChanged = true;
		}

		if (!TextUtils.isEmpty(newUser.getName()))
		{
			BaseApplication.currentUser.setName(newUser.getName());
		}
		if (!TextUtils.isEmpty(newUser.getBirthday()))
		{
			BaseApplication.currentUser.setBirthday(newUser.getBirthday());
		}
		if (!TextUtils.isEmpty(newUser.getSignature()))
		{
			BaseApplication.currentUser.setSignature(newUser.getSignature());
		}
		// The concatenated string is never empty ("null" for a null value), so emotional state and
		// temperament are copied whatever newUser holds, null included.
		if (!TextUtils.isEmpty("" + newUser.getEmotionalState()))
		{
			BaseApplication.currentUser.setEmotionalState(newUser.getEmotionalState());
		}
		if (!TextUtils.isEmpty("" + newUser.getTemperament()))
		{
			BaseApplication.currentUser.setTemperament(newUser.getTemperament());
		}
		if (newUser.getHeight() != null && !Double.isNaN(newUser.getHeight()))
		{
			BaseApplication.currentUser.setHeight(newUser.getHeight());
		}
		if (newUser.getWeight() != null && !Double.isNaN(newUser.getWeight()))
		{
			BaseApplication.currentUser.setWeight(newUser.getWeight());
		}
		if (!TextUtils.isEmpty(newUser.getHobby()))
		{
			BaseApplication.currentUser.setHobby(newUser.getHobby());
		}
		if (!TextUtils.isEmpty(newUser.getDateAddress()))
		{
			BaseApplication.currentUser.setDateAddress(newUser.getDateAddress());
		}
		if (!TextUtils.isEmpty(newUser.getJob()))
		{
			BaseApplication.currentUser.setJob(newUser.getJob());
		}
		if (!TextUtils.isEmpty(newUser.getCity()))
		{
			BaseApplication.currentUser.setCity(newUser.getCity());
		}
		if (!TextUtils.isEmpty(newUser.getProvince()))
		{
			BaseApplication.currentUser.setProvince(newUser.getProvince());
		}
		if (newUser.getCoin() != null && !Double.isNaN(newUser.getCoin()))
		{
			BaseApplication.currentUser.setCoin(newUser.getCoin());
		}
		if (newUser.getFcoin() != null && !Double.isNaN(newUser.getFcoin()))
		{
			BaseApplication.currentUser.setFcoin(newUser.getFcoin());
		}
		if (!TextUtils.isEmpty(newUser.getHeadUrl()))
		{
			BaseApplication.currentUser.setHeadUrl(newUser.getHeadUrl());
		}
		if (!TextUtils.isEmpty(newUser.getHeadUrlSrc()))
		{
			BaseApplication.currentUser.setHeadUrlSrc(newUser.getHeadUrlSrc());
		}
		// VIP level, worth and age are copied whenever they are non-null.
		if (newUser.getVipLevel() != null)
		{
			BaseApplication.currentUser.setVipLevel(newUser.getVipLevel());
		}
		if (newUser.getWorth() != null)
		{
			BaseApplication.currentUser.setWorth(newUser.getWorth());
		}
		if (newUser.getAge() != null)
		{
			BaseApplication.currentUser.setAge(newUser.getAge());
		}
	}

	void showKeyboard(View view)
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}

	public boolean checkOrRequestPermission(String permission, int code)
	{
		boolean hasPermission = false;
		// The request is asynchronous: false is returned at once, and the answer arrives in
		// onRequestPermissionsResult with the given code.
		if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
		{
			ActivityCompat.requestPermissions(this, new String[] { permission }, code);
		} else
		{
			hasPermission = true;
		}
		return hasPermission;

	}

}
