/*
 * Records a short portrait video from the camera, plays it back, and returns the file path to the
 * caller. When the preview surface is created, surfaceCreated opens the default camera and starts
 * the preview. The record button runs prepareRecorder, which reopens the camera for the chosen
 * facing and builds a MediaRecorder, then starts recording and a one-second Timer. The stop button
 * tears down the recorder and camera and hands videoPath to a fresh MediaPlayer through
 * startPlayback. The confirm button returns the path and finishes. startTime is shared by the stop
 * handler and doback: both ignore input within 1000 ms of starting.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.dialog.ConfirmDialog3;

import core.widget.ThrottledClickListener;
import common.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class RecordVideoActivity extends WetalkBaseActivity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener
{
	Camera camera;
	Button toggleButton;
	MediaRecorder recorder;
	SurfaceHolder previewHolder;
	String videoPath;
	Button recordButton;
	Button stopButton;
	Button playButton;
	Button closeButton;
	Button discardButton;
	Button confirmButton;
	Button switchCameraButton;
	MediaPlayer player;
	RelativeLayout videoContainer;
	
	 LinearLayout counterLayout;
	 Timer timer;
	 TimerTask timerTask;
	 
	 ConfirmDialog3 confirmDialog;
	 /**
	  * Reset to 0 and shown in counterText each time recording starts.
	  */
	 int elapsedSeconds=0;
	 TextView counterText;
	 TextView statusText;
	 int count = 0;
	 public boolean enabled = true;
	 //0前置,1后置
	 int cameraFacing = 1;
	 /**
	  * Facing captured when recording actually started, so switching the camera afterwards does
	  * not change the extras returned by confirm.
	  */
	 int recordedFacing = 1;
	 
	 /**
	  * Set only by the stop handler; discard acts only when this is true and a path exists.
	  */
	 Boolean recordingFinished=false;
	 
	 /**
	  * Stays 0 until the first recording, so before then now minus startTime is always over 1000
	  * and back works normally.
	  */
	 long startTime = 0;
	
	Handler uiHandler = new RecordVideoHandler(this, Looper.getMainLooper());
	
	/**
	 * One listener class dispatches on view id; separate instances are attached to the discard,
	 * confirm, record, stop and play buttons and to the video container.
	 */
	class ControlClickListener implements View.OnClickListener{
		final RecordVideoActivity activity = RecordVideoActivity.this;

		private ControlClickListener()
		{
		}
		
		@Override
		public void onClick(View v)
		{
			if(v.getId()==R.id.button2)
			{
				// Set before the try so the one-second guard on stop and back applies even if
				// preparing throws; it is set again after start() so the guard counts from the
				// real start.
				startTime = System.currentTimeMillis();
				statusText.setText(R.string.camera_status_filming);
				stopButton.setVisibility(View.VISIBLE);
				recordButton.setVisibility(View.GONE);
				toggleButton.setVisibility(View.GONE);
				elapsedSeconds=0;
				counterLayout.setVisibility(View.VISIBLE);
				counterText.setText(elapsedSeconds+"");
				try
				{
					// MediaRecorder must have sources, format, encoders and output set before
					// prepare(), and prepare() must come before start().
					prepareRecorder();
					recorder.prepare();
					recorder.start();
					startTime = System.currentTimeMillis();
					recordedFacing = cameraFacing;
					closeButton.setVisibility(View.GONE);
					switchCameraButton.setVisibility(View.GONE);
					previewHolder.addCallback(RecordVideoActivity.this);
					timerTask = new RecordVideoTickTask(this);
					timer = new Timer();
					// First tick after 1 s, then one every second.
					timer.schedule(timerTask, 1000, 1000);
				}
				catch (IllegalStateException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				catch (RuntimeException e)
				{
					e.printStackTrace();
				}
			}
			if(v.getId()==R.id.button4)
			{
				long now = System.currentTimeMillis();
				// A stop within 1000 ms of starting is ignored; for example, a press at 800 ms
				// does nothing and the user must press again.
				if(now-startTime>1000){
					statusText.setText(R.string.camera_status_recording_finished);
					recordingFinished = true;
					stopButton.setVisibility(View.GONE);
					confirmButton.setVisibility(View.VISIBLE);
					discardButton.setVisibility(View.VISIBLE);
					switchCameraButton.setVisibility(View.VISIBLE);
					if (timerTask!=null)
					{
					    timerTask.cancel();
					    timerTask = null;
					}
					if (timer!=null)
					{
						timer.cancel();
					}
					if (null != recorder)
					{
						// stop and release sit in separate try blocks so release still runs when
						// stop throws.
						try
						{
							recorder.stop();
						}
						catch (IllegalStateException e)
						{
							e.printStackTrace();
						}
						try
						{
							recorder.release();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						recorder = null;
					}
					// The camera and its preview are freed before the player draws on the same
					// surface holder.
					if (null != camera)
					{
						camera.stopPreview();
						camera.release();
						camera = null;
					}
					if (null != player)
					{
						player.release();
					}
					// A new player is created on every stop; startPlayback then resets and loads
					// it.
					player = new MediaPlayer();
					startPlayback();
				}
				
			}
			if(v.getId()==R.id.button1){
				if (videoPath!=null&&recordingFinished)
				{
					confirmDialog = new ConfirmDialog3(RecordVideoActivity.this, R.style.mydialog);
					confirmDialog.setActionListener(new RecordVideoResetCallback2(this));
					confirmDialog.show();
				}
				
			}
			if(v.getId()==R.id.button3){
				if (videoPath!=null)
				{
					Intent i= new Intent();
					// Only front-camera recordings (facing 0) carry the rotate (-90.0) and
					// cutposition extras; a back-camera recording returns only path.
					if(recordedFacing==0){
						i.putExtra("rotate", Double.valueOf(-90.0));
						i.putExtra("cutposition", "TOP_RIGHT");
					}
					i.putExtra("path", ""+videoPath);
					setResult(RESULT_OK, i);
					finish();
				}
			}
			// Tapping the video area or the play button toggles pause and play; the play button is
			// shown only while paused.
			if(v.getId()==R.id.preview_relativeLayout){
				if(player.isPlaying()){
					player.pause();
					playButton.setVisibility(View.VISIBLE);
				}else {
					playButton.setVisibility(View.GONE);
					player.start();
				}
				
			}
			if(v.getId()==R.id.imageview_play_button){
				if(player.isPlaying()){
					player.pause();
					playButton.setVisibility(View.VISIBLE);
				}else {
					playButton.setVisibility(View.GONE);
					player.start();
				}
			}
		}
		
	}
	
	@Override
	public boolean doback(int keyCode, KeyEvent event)
	{
		long now =System.currentTimeMillis();
		// Returning true consumes the back key, so back is blocked for the first second after
		// record is pressed.
		if (now-startTime>1000)
		{
			return super.doback(keyCode, event);
		}
		else return true;
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only an OK result for request 1121 is forwarded to this activity's caller; everything
		// else is ignored.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
				case 1121:
					Logger.log("1121:","1121:");
					setResult(RESULT_OK, data);
					finish();
					break;
		
		default:
			break;
		}
		
	}

	@Override
	public void onCompletion(MediaPlayer arg0)
	{
		// Once the player is released at the end of playback, it must be recreated before it can
		// be played again.
		if (null != player)
		{
			player.release();
			player = null;
		}

	}

	@Override
	public void onPrepared(MediaPlayer arg0) {
		int videoWidth = player.getVideoWidth();
	    int videoHeight = player.getVideoHeight();
		// Both dimensions are 0 when the video size is not yet known; the surface is resized and
		// playback started only when both are known.
		if (videoWidth != 0 && videoHeight != 0)
	    {
			previewHolder.setFixedSize(videoWidth, videoHeight);
			player.start();
		}
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recordvideo);
		initViews();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancelling the timer stops further ticks after the activity is gone.
		if (timer!=null)
		{
			timer.cancel();
			timer = null;
		}
		if (null != player)
		{
			player.release();
			player = null;
		}
		if (null != camera)
		{
			//如果camera不为null，释放摄像头
			camera.release();
			camera = null;
		}
	}

	private void initViews()
	{
		switchCameraButton = (Button) this.findViewById(R.id.switchCamera);
		switchCameraButton.setOnClickListener(new RecordCameraSwitchListener(this));
		statusText = (TextView) this.findViewById(R.id.status_textView);
		statusText.setText(R.string.camera_status_ready_recording);
		counterLayout = (LinearLayout) this.findViewById(R.id.counter_area);
		counterText = (TextView) this.findViewById(R.id.counter_textView);

		discardButton = (Button) this.findViewById(R.id.button1);
		discardButton.setOnClickListener(new ControlClickListener());
		confirmButton = (Button) this.findViewById(R.id.button3);
		confirmButton.setOnClickListener(new ControlClickListener());
		confirmButton.setVisibility(View.GONE);
		discardButton.setVisibility(View.GONE);

		videoContainer = (RelativeLayout)findViewById(R.id.preview_relativeLayout);
		// The video area is made as tall as the screen is wide.
		videoContainer.getLayoutParams().height = getWindowManager()
						.getDefaultDisplay().getWidth();

		recordButton = (Button) this.findViewById(R.id.button2);
		toggleButton = (Button) this.findViewById(R.id.toggleButton);

		recordButton.setOnClickListener(new ThrottledClickListener(
				new ControlClickListener(), 1000));

		stopButton = (Button) this.findViewById(R.id.button4);
		stopButton.setVisibility(View.GONE);
		closeButton = (Button) this.findViewById(R.id.close_btn);
		playButton = (Button)findViewById(R.id.imageview_play_button);
		stopButton.setOnClickListener(new ThrottledClickListener(new ControlClickListener(), 1000));
		previewView = (SurfaceView) this.findViewById(R.id.camera_preview);
		// Integer division runs first: a width of 1080 gives 1080/3*4 = 1440, a 3:4 portrait box
		// that matches 640x480 rotated 90 degrees.
		previewView.getLayoutParams().height = getWindowManager()
						.getDefaultDisplay().getWidth()
						/ 3
						* 4;
		previewHolder = previewView.getHolder();
		previewHolder.addCallback(this);
		// Matches the 640x480 preview size set in configureCamera and the recorder's video size.
		previewHolder.setFixedSize(640, 480);
		previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		toggleButton.setOnClickListener(new RecordVideoChooseListener(this));
		closeButton.setOnClickListener(new RecordVideoBackListener(this));
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
			int arg3)
	{

	}
	@Override
	public void surfaceCreated(SurfaceHolder arg0)
	{
		try
        {
	        // Camera.open() with no argument opens the first back-facing camera; a
	        // RuntimeException here, for example when the camera is busy, shows a toast and closes
	        // the screen.
	        camera = Camera.open();
			configureCamera(camera);
			camera.setPreviewDisplay(arg0);
			camera.startPreview();
        }
		catch (RuntimeException e)
        {
			showToast(this.getString(R.string.init_camera_error));
			finish();
        }
		catch (Exception e)
        {
	        e.printStackTrace();
        }
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// 切换Activity的时候，通过这里停止了预览
		if (previewHolder != null)
			previewHolder = null;
		if (null != recorder)
		{
			try
			{
				recorder.stop();
			}
			catch (IllegalStateException e)
			{
				e.printStackTrace();
			}
			try
			{
				recorder.release();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			recorder = null;
		}

		if (null != camera)
		{
			camera.release();
			camera = null;
		}
	}

	private SurfaceView previewView;

	/** 准备录制 **/
	private void prepareRecorder() throws RuntimeException
	{
		// The preview camera is released and reopened for the chosen facing: front when
		// cameraFacing is 0, the default camera otherwise.
		if (null != camera)
		{
			camera.release();
		}
		recorder = new MediaRecorder();
		if(cameraFacing ==0){
			camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
			configureCamera(camera);
			// Orientation hint 270 for front and 90 for back marks the file so players show it
			// upright in portrait.
			recorder.setOrientationHint(270);
			recorder.setCamera(camera);
			
		}else {
			camera = Camera.open();
			configureCamera(camera);
			recorder.setOrientationHint(90);
			recorder.setCamera(camera);
		}
		// The camera must be unlocked so the media recorder can take it over.
		camera.unlock();
		// MediaRecorder needs sources set before the output format, and encoders after it;
		// changing this order makes the setters throw IllegalStateException.
		recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);

		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

		recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setVideoFrameRate(30);
				
		// Each recording gets a new file named by the current millisecond under an sp folder on
		// external storage.
		videoPath = Environment.getExternalStorageDirectory() + File.separator
				+ "sp" + File.separator + System.currentTimeMillis()
				+ ".mp4";
		File file = new File(videoPath);
		file.getParentFile().mkdirs();
		// A .nomedia file keeps the media scanner from listing these clips in the gallery.
		File nomedia =new File(file.getParent(), ".nomedia");
		if (!nomedia.exists())
		{
			try
			{
				nomedia.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		recorder.setOutputFile(file.getPath());
		recorder.setVideoSize(640, 480);
		// 2 * 1024 * 1024 = 2,097,152 bits per second.
		recorder.setVideoEncodingBitRate(2 * 1024 * 1024);

		if (previewHolder == null)
		{
			previewHolder = previewView.getHolder();
			previewHolder.addCallback(this);
			previewHolder.setFixedSize(640, 480);
			previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		recorder.setPreviewDisplay(previewHolder.getSurface());

		// Recording is capped at 10000 ms; info events, including reaching this cap, go to
		// RecordInfoListener.
		recorder.setMaxDuration(10000);
		recorder.setOnInfoListener(new RecordInfoListener(this));
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		
	}

	void startPlayback()
	{
		try
		{
			// The player must already exist; the stop handler creates it just before calling this.
			if (videoPath != null)
			{
				playButton.setOnClickListener(new ControlClickListener());
				videoContainer.setOnClickListener(new ControlClickListener());
				playButton.setVisibility(View.VISIBLE);
				player.reset();
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setDataSource(videoPath);
				player.setDisplay(previewHolder);
				
				// prepare() is synchronous, so the file is ready when it returns; seekTo(1) draws
				// the first frame without starting playback, and the user taps play to begin.
				player.prepare();
				player.setOnCompletionListener(new RecordPlaybackCompletionListener(this));
				player.seekTo(1);
			}
		}
		catch (Exception e)
		{
			// Any failure while loading the recorded file closes the screen.
			finish();
		}

	}
	/**
	 * 设置相机方向和尺寸
	 */
	final void configureCamera(Camera camera) throws RuntimeException
	{
		Camera.Parameters camParams = camera.getParameters();
		// Display orientation 90 rotates the preview for portrait; setRotation affects still
		// pictures only. setParameters throws RuntimeException if the device rejects the 640x480
		// sizes.
		camera.setDisplayOrientation(90);
		camParams.setRotation(90);
		camParams.setPictureSize(640, 480);
		camParams.setPreviewSize(640, 480);
		camera.setParameters(camParams);
	}

}
