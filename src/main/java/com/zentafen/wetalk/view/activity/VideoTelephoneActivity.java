/*
 * Shows an incoming video call screen for the user named in the intent. The caller's avatar and
 * name are bound from the extras, a looping ringtone plays from assets, and for call type 2 with a
 * local video path a delayed runnable brings up the video. startTimer runs VideoRingTask once a
 * second on a Timer thread. Hang-up, and answer for VIP users, both end in endCall, which stops
 * the video, the ticking and the ringtone, plays a refusal tone, shows a toast and inserts a call
 * notice into the private RongIM conversation. onDestroy releases the player, the timers and the
 * payment receiver.
 */
package com.zentafen.wetalk.view.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.custom.CVideoView;
import com.zentafen.wetalk.utils.CommonUtils;

import core.widget.ThrottledClickListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import others.analytics.MyMobclickAgent;

public class VideoTelephoneActivity extends WetalkBaseActivity implements View.OnClickListener {

	private SimpleDraweeView avatarView;
	private SimpleDraweeView backgroundView;
	private TextView nickNameView;
	private TextView hangupButton;
	private TextView answerButton;
	TextView hintView;

	/**
	 * ticker and tickTask are created together in startTimer and cleared together by stopTimers;
	 * null means nothing is ticking.
	 */
	private Timer ticker;
	private TimerTask tickTask;

	CVideoView videoView;
	View overlayView;

	/**
	 * The MediaPlayer for asset sounds; playAsset replaces it and releasePlayer frees it.
	 */
	private MediaPlayer player;

	private String headImgUrl;
	private String nickName;
	private String userId;
	private int callType;
	private String videoUrl;
	private String localVideoPath;
	/**
	 * Wall-clock time recorded in onPause, which onResume uses to move the video ahead.
	 */
	private long pauseTime;

	int callTime;

	long startTime;
	long callSeconds;

	/**
	 * Video position in milliseconds saved in onPause; it stays 0 until a pause happens while the
	 * video can play or pause, and at 0 onResume does not seek.
	 */
	int pausePosition;

	/**
	 * Handler on the main looper, used to post VideoControlsRunnable after a delay.
	 */
	Handler uiHandler = new VideoTelephoneHandler(this, Looper.getMainLooper());

	/**
	 * Registered in onCreate for action_order_payment_success and unregistered in onDestroy.
	 */
	private BroadcastReceiver payReceiver = new PaymentSuccessReceiver(this);

	/**
	 * Cancels the task, then the timer, and nulls both, so a second call from onDestroy after
	 * endCall does nothing.
	 */
	private void stopTimers() {
		if (this.tickTask != null) {
			this.tickTask.cancel();
			this.tickTask = null;
		}

		if (this.ticker != null) {
			this.ticker.cancel();
			this.ticker = null;
		}
	}

	private void initView() {
		avatarView = (SimpleDraweeView) findViewById(R.id.iv_incoming_avatar);
		backgroundView = (SimpleDraweeView) findViewById(R.id.background_view);
		videoView = (CVideoView) findViewById(R.id.video_view);
		overlayView = findViewById(R.id.video_overlay);
		nickNameView = (TextView) findViewById(R.id.nameView);

		hintView = (TextView) findViewById(R.id.hintView);

		hangupButton = (TextView) findViewById(R.id.hangupButton);
		answerButton = (TextView) findViewById(R.id.acceptButton);

		// Hang-up clicks reach this activity through ThrottledClickListener with 1500, while
		// answer clicks reach onClick directly.
		this.hangupButton.setOnClickListener(new ThrottledClickListener(this,
				1500));
		this.answerButton.setOnClickListener(this);
	}

	final void stopVideo() {

		// Stops and suspends the view only when it is playing or can pause; otherwise the view is
		// left alone.
		if (videoView.isPlaying() || videoView.canPause()) {
			videoView.stopPlayback();
			videoView.suspend();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hangupButton:
			// refused is true, so the refusal strings are used, and sayHello is true, so the
			// robot-user request for userId is sent.
			this.endCall(true, true);
			MyMobclickAgent.onEventQAVideoRefuse();
			// The plus event fires only for type 2 with a local video on Ice Cream Sandwich or
			// later, which is the same test showVideoCall uses before starting the video.
			if (callType == 2) {
				if (!TextUtils.isEmpty(localVideoPath)) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						MyMobclickAgent.onEventQAVideoPlusRefuse();
					}
				}
			}
			break;
		case R.id.acceptButton:
			// A VIP answer goes through endCall(false, false), so the toast and the inserted
			// message use the missed-call strings and no say-hello request is sent. Non-VIP users
			// are sent to VipCenterActivity and the call screen stays open.
			if (BaseApplication.isVip()) {
				this.endCall(false, false);
			} else {
				jump(VipCenterActivity.class);
				MyMobclickAgent.onEventQAVideoEnterVip();
				if (callType == 2) {
					if (!TextUtils.isEmpty(localVideoPath)) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							MyMobclickAgent.onEventQAVideoPlusEnterVip();
						}
					}
				}
				this.showToast(getString(R.string.must_vip_access_video));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_telephone);

		// parseIntent fills the fields that bindCallerInfo and showVideoCall read, and initView
		// has to run before both because they use its views.
		this.parseIntent(getIntent());
		initView();

		bindCallerInfo();

		showVideoCall(callType, localVideoPath);
		startTimer();
		registerPayReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.releasePlayer();
		stopTimers();
		unregisterReceiver(payReceiver);
	}

	// The back key is swallowed while the call screen is shown.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves where the video was and when, so onResume can continue as if playback had gone on
		// during the pause.
		if (videoView.isPlaying() || videoView.canPause()) {
			this.pausePosition = videoView.getCurrentPosition();
			this.pauseTime = System.currentTimeMillis();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs only when onPause saved a positive position; for example, 3000 ms saved and 2000 ms
		// away gives a seek to 3000 + 2000 + 1000 = 6000 ms.
		if (pausePosition > 0) {
			// Skip ahead by the time spent paused, plus one second.
			videoView.seekTo(this.pausePosition
					+ (int) (System.currentTimeMillis() - pauseTime) + 1000);
			videoView
					.setOnPreparedListener(new PreparedListener(
							VideoTelephoneActivity.this));
		}
	}

	private void bindCallerInfo() {
        // headImgUrl goes through ensureHttpUrl before parsing, and the same image feeds both the
        // avatar and the background.
        avatarView.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(headImgUrl)));
        backgroundView.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(headImgUrl)));
        nickNameView.setText(this.nickName);

	}

	private void registerPayReceiver() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction("action_order_payment_success");
		this.registerReceiver(payReceiver, filter);
	}

	private void startTimer() {
		// startTime marks when ringing began; the first tick runs at once and then every 1000 ms
		// on the Timer's own thread, not the UI thread.
		this.startTime = System.currentTimeMillis();
		this.ticker = new Timer();
		this.tickTask = new VideoRingTask(this);
		this.ticker.schedule(this.tickTask, 0, 1000);
	}

	final void playVideo() {
		// Stops the ringtone player, then sets VideoErrorListener before the path is given and
		// playback starts, so errors during start reach it.
		releasePlayer();
		videoView
				.setOnErrorListener(new VideoErrorListener(
						VideoTelephoneActivity.this));
		videoView.setVideoPath(this.localVideoPath);
		videoView.requestFocus();
		videoView.start();
	}

	private void releasePlayer() {
		if (this.player != null) {
			this.player.stop();
			this.player.release();
			this.player = null;
		}
	}

	private void parseIntent(Intent intent) {
		this.headImgUrl = intent.getStringExtra("head_img_url");
		this.nickName = intent.getStringExtra("nick_name");
		this.userId = intent.getStringExtra("user_id");
		// call_time defaults to 45 and call_type to 1 when those extras are missing; the string
		// fields stay null when their extras are absent.
		this.callTime = intent.getIntExtra("call_time", 45);
		this.callType = intent.getIntExtra("call_type", 1);
		this.videoUrl = intent.getStringExtra("video_url");
		this.localVideoPath = intent.getStringExtra("localVideoPath");
	}

	void showVideoCall(int type, String localPath) {

		MyMobclickAgent.onEventQAVideoShow();

		// Hides the hint, then loops the call ringtone with no completion listener.
		this.hintView.setVisibility(View.GONE);
		this.playAsset("video_call.mp3", true, null);

		if (type == 2) {
			if (!TextUtils.isEmpty(localPath)) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					MyMobclickAgent.onEventQAVideoPlusShow();
					// Runs VideoControlsRunnable 5000 ms later on the main thread, only for type 2
					// with a non-empty path on Ice Cream Sandwich or later.
					uiHandler.postDelayed(new VideoControlsRunnable(
							VideoTelephoneActivity.this), 5000);
				}
			}
		}
	}

	private void playAsset(final String fileName, boolean loop,
			MediaPlayer.OnCompletionListener listener) {
		// Releases any current player first, so each new sound cuts off the previous one.
		this.releasePlayer();
		this.player = new MediaPlayer();
		try {
			final AssetFileDescriptor afd = this.getAssets().openFd(fileName);
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			player.setLooping(loop);
			player.setOnCompletionListener(listener);
			// prepare is synchronous, so the asset is ready before start; an IOException is only
			// logged and the sound does not start.
			player.prepare();
			player.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	void endCall(boolean refused, boolean sayHello) {
		// Order: stop the video, send the say-hello request if asked, play the one-shot refusal
		// tone whose completion goes to VideoCompletionListener, stop the ticking, show the toast,
		// then insert the chat notice.
		this.stopVideo();

		if (sayHello) {
			core.net.http.HttpRequest getRobotUser = RequestFactory
					.getRobotUser(this.userId);
			getRobotUser.send(VideoTelephoneActivity.this, 0,
					"refusedVideoSayHello");
		}
		this.playAsset("video_call_refuse.mp3", false,
				new VideoCompletionListener(VideoTelephoneActivity.this));
		this.stopTimers();

		this.showCenterToast(getString(refused ? R.string.call_refused
				: R.string.call_missed));

		this.sendCallMessage(refused);
	}

	private void sendCallMessage(boolean refused) {
		String extra = null;
		try {
			// Builds the extra JSON with extracall set to /video; if that throws, extra stays null
			// and the message is still inserted.
			JSONObject object = new JSONObject();
			object.put("extracall",
					"/video");
			extra = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Both branches insert into the private conversation with userId as both target and
		// sender; only the text differs, the refusal text when refused and the missed-call text
		// otherwise.
		if (refused) {
			TextMessage content = TextMessage
					.obtain(getString(R.string.me_refuse_video));
			content.setExtra(extra);
			RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, userId, userId, content,
                    null);
		} else {
			TextMessage content = TextMessage
					.obtain(getString(R.string.other_miss_video));
			content.setExtra(extra);
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, userId, userId, content,
                    null);
		}
	}
}
