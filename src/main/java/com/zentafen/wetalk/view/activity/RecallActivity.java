/*
 * Shows a full-screen alert about another user, identified by the intent extras, and lets the
 * viewer close it or jump into a private chat with that user. onCreate parses the extras, adds
 * window flags that wake the screen (and, in lock-screen mode, show over and dismiss the
 * keyguard), vibrates, plays a bundled sound, requests the user's details and inflates one of two
 * layout stubs. successHC fills whichever layout was inflated, or finishes when the lookup fails.
 * The click, back and null-result paths finish the activity, and onDestroy releases the vibrator
 * and media player. The inKeyguard flag chooses the stub, the window flags and the fill method, so
 * all of these must agree on it.
 */
package com.zentafen.wetalk.view.activity;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.PersonalHome;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.utils.CommonUtils;

import core.net.http.ApiResponse;

import io.rong.imkit.RongIM;

import java.io.IOException;

public class RecallActivity extends WetalkBaseActivity implements View.OnClickListener {

    /**
     * Request code that ties the person-detail request in onCreate to the successHC and
     * nullResultHC branches handling its response.
     */
    private static final int REQUEST_CODE_PERSONAL_HOME = 111;

    private ImageView appIconView;
    private TextView appNameView;

    private SimpleDraweeView avatarView;

    private TextView nameView;

    private TextView ageFemaleView;
    private LinearLayout femaleLayout;

    private TextView ageMaleView;
    private LinearLayout maleLayout;

    private TextView distanceView;

    /**
     * 仅限显示，真正内容用this.content存储
     */
    private TextView contentView;
    private TextView closeView;
    private TextView chatView;
    private RelativeLayout chatLayout;

    private TextView keyguardNameView;
    private TextView keyguardContentView;
    private RelativeLayout keyguardCloseLayout;
    private RelativeLayout keyguardChatLayout;

    private ViewStub normalStub;
    private ViewStub keyguardStub;

    private Long userId;
    private User user;
    private String content;
    /**
     * Set from the inKeyguardRestricted extra, false when absent; decides which stub is inflated,
     * which fill method runs and which window flags are added and later cleared.
     */
    private boolean inKeyguard;

    /**
     * Replaced by the parsed response in successHC; until then it is an empty instance.
     */
    private PersonalHome personalHome = new PersonalHome();

    /**
     * What-code queued on handler 10 s after the normal layout is filled; the keyguard layout
     * never queues it.
     */
    private static final byte MSG_COUNTDOWN = 0x6e;

    private Handler handler = new RecallFinishHandler(this, Looper.getMainLooper());

    private Vibrator vibrator;

    /**
     * Holds at most one player: playAudio releases any previous one first, and onDestroy releases
     * the last.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Plays an asset through a fresh MediaPlayer, using the asset's file descriptor with its start
     * offset and length so only that asset's bytes are read; an IOException from opening or
     * preparing is only logged and leaves the unstarted player in the field.
     */
    private void playAudio(String fileName, boolean loop,
                           MediaPlayer.OnCompletionListener listener,
                           MediaPlayer.OnErrorListener errorListener) {
        // Releasing first means a second call replaces the earlier sound rather than overlapping
        // it.
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();

        try {
            AssetFileDescriptor fd = getAssets().openFd(fileName);

            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mediaPlayer.setLooping(loop);
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.setOnErrorListener(errorListener);
            // prepare() is synchronous, so start() right after it runs on a ready player.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the normal layout; needs initView to have run in non-keyguard mode, since every view
     * used here is bound only there.
     */
    private void showNormalInfo(User user) {
        chatLayout.setVisibility(View.VISIBLE);

        avatarView.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(user.getHeadUrl())));
        nameView.setText(user.getName());
        // Sex 0 shows the female badge; any other value shows the male badge, each with the age as
        // text.
        if (user.getSex() == 0) {
            femaleLayout.setVisibility(View.VISIBLE);
            maleLayout.setVisibility(View.GONE);

            ageFemaleView.setText(user.getAge() + "");
        } else {
            femaleLayout.setVisibility(View.GONE);
            maleLayout.setVisibility(View.VISIBLE);

            ageMaleView.setText(user.getAge() + "");
        }
        // The distance is divided by 1000 and suffixed with km, so a value of 2500 is formatted
        // from 2.5.
        distanceView.setText(CommonUtils.formatDecimal(user.getDistance() / 1000d) + "km");
        contentView.setText(content);
    }

    /**
     * Fills the lock-screen layout with the app's own icon and label, the user's name and the
     * message text; needs the keyguard views bound by initView.
     */
    private void showKeyguardInfo(User user) {
        keyguardChatLayout.setVisibility(View.VISIBLE);

        appIconView.setImageResource(getApplicationInfo().icon);
        appNameView.setText(getPackageManager().getApplicationLabel(getApplicationInfo()));

        keyguardNameView.setText(user.getName());
        keyguardContentView.setText(content);
    }

    /**
     * Vibrates for 200 ms; from API 11 hasVibrator() skips devices without one, while older
     * releases call vibrate directly.
     */
    private void vibrate() {
        if (Build.VERSION.SDK_INT >= 11) {
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(200);
            }
        } else {
            vibrator.vibrate(200);
        }
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void cancelVibrator() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /**
     * Inflates one of the two ViewStubs depending on inKeyguard and binds only that layout's
     * views, so the other layout's fields stay null; the fill method chosen in successHC relies on
     * the same flag.
     */
    private void initView() {
        if (inKeyguard) {
            keyguardStub = (ViewStub) findViewById(R.id.keyguard_stub);
            // The stub must be inflated before findViewById can reach the child views it contains.
            keyguardStub.inflate();
            appIconView = (ImageView) findViewById(R.id.app_icon_img);
            appNameView = (TextView) findViewById(R.id.app_name_tv);
            keyguardNameView = (TextView) findViewById(R.id.keyguard_name_tv);
            keyguardContentView = (TextView) findViewById(R.id.keyguard_content_tv);
            keyguardCloseLayout = (RelativeLayout) findViewById(R.id.keyguard_close_layout);
            keyguardCloseLayout.setOnClickListener(this);
            keyguardChatLayout = (RelativeLayout) findViewById(R.id.keyguard_chat_layout);
            keyguardChatLayout.setOnClickListener(this);
        } else {
            normalStub = (ViewStub) findViewById(R.id.normal_stub);
            normalStub.inflate();


            avatarView = (SimpleDraweeView) findViewById(R.id.avatar_img);
            nameView = (TextView) findViewById(R.id.name_tv);
            ageFemaleView = (TextView) findViewById(R.id.female_age_tv);
            femaleLayout = (LinearLayout) findViewById(R.id.female_layout);
            ageMaleView = (TextView) findViewById(R.id.male_age_tv);
            maleLayout = (LinearLayout) findViewById(R.id.male_layout);
            distanceView = (TextView) findViewById(R.id.distance_tv);
            contentView = (TextView) findViewById(R.id.content_tv);
            closeView = (TextView) findViewById(R.id.close_tv);
            closeView.setOnClickListener(this);
            chatView = (TextView) findViewById(R.id.chat_tv);
            chatView.setOnClickListener(this);
            chatLayout = (RelativeLayout) findViewById(R.id.chat_layout);
            chatLayout.setOnClickListener(this);
        }
    }

    /**
     * A null result for the person-detail request leaves nothing to show, so the activity closes.
     */
    @Override
    public void nullResultHC(int requestCode) {
        super.nullResultHC(requestCode);
        dismissDialog();

        switch (requestCode) {
            case REQUEST_CODE_PERSONAL_HOME: {
                this.finish();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the same flags that onCreate added for the current mode before finishing.
        if (inKeyguard) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_tv:
            case R.id.keyguard_close_layout: {
                this.finish();
                break;
            }
            case R.id.chat_tv:
            case R.id.chat_layout:
            case R.id.keyguard_chat_layout: {
                // userId is the chat target and user supplies its display name; without both, the
                // click only closes the activity.
                if (userId != null && user != null) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.parse("rong://" + getThis().getPackageName()).buildUpon()
                            .appendPath("conversationlist").build();
                    intent.setData(uri);
                    getThis().startActivity(intent);

                    RongIM.getInstance().startPrivateChat(getThis(), userId + "", user.getName());
                }
                this.finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Extras must be parsed first because inKeyguard drives the window flags and userId is
        // sent in the request below.
        parseIntent(getIntent());

        if (inKeyguard) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            // In lock-screen mode the window background is the current wallpaper, so the alert
            // appears over the wallpaper image.
            WallpaperManager wpm = WallpaperManager.getInstance(this);
            Drawable wd = wpm.getDrawable();
            getWindow().setBackgroundDrawable(wd);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrate();
        playAudio("Tejat.ogg", false, null, null);

        // Sent before the content view is set; successHC uses views that initView binds, so they
        // must be in place when the response is handled. The last argument is a tag built from the
        // signed-in user's id.
        RequestFactory.getPersonDetail(userId).execute(getThis(), REQUEST_CODE_PERSONAL_HOME, "others_user_info" + BaseApplication.getUserId());


        setContentView(R.layout.dialog_image_tip);



        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops any vibration and releases the audio player so neither outlives the activity.
        cancelVibrator();
        releaseMediaPlayer();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Runs when the activity is relaunched while already open; it only wakes the display and
        // does not re-read the new intent's extras.
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();

        if (!isScreenOn) {
            // briefly acquire a wake lock to turn the screen on
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.SCREEN_DIM_WAKE_LOCK, RecallActivity.class.getCanonicalName());
            wl.acquire();
            wl.release();
        }

    }

    @Override
    public void successHC(ApiResponse response, int requestCode) {
        super.successHC(response, requestCode);
        dismissDialog();
        // optInt reads a missing ret as 0, the same as success.
        int ret = response.getJson().optInt("ret");
        switch (requestCode) {
            case REQUEST_CODE_PERSONAL_HOME: {
                if (ret == 0) {
                    personalHome = ApiJsonParser.parsePersonalHome(response.getJson());
                    user = personalHome.getUser();
                    if (user != null) {
                        if (inKeyguard) {
                            showKeyguardInfo(user);
                        } else {
                            showNormalInfo(user);
                            // Only the normal layout schedules MSG_COUNTDOWN, 10000 ms later.
                            handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 10000);
                        }
                    } else {
                        // A missing user or a non-zero ret closes the activity instead of leaving
                        // empty views.
                        this.finish();
                    }
                } else {
                    this.finish();
                }
                break;
            }
        }

    }

    /**
     * A missing or non-numeric user_id makes Long.parseLong throw NumberFormatException (null
     * included), which is logged and leaves userId null; content and inKeyguard are still read.
     */
    private void parseIntent(Intent i) {
        Bundle bundle = i.getExtras();
        if (bundle != null) {
            try {
                userId = Long.parseLong(bundle.getString("user_id"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            content = bundle.getString("content");
            inKeyguard = bundle.getBoolean("inKeyguardRestricted", false);
        }
    }
}
