/*
 * A five-tab bottom bar in which each tab is a layout holding an icon and a label. A click on a
 * tab maps to a position from 0 to 4, and setCurrentPosition turns that position into a focused
 * icon and label colour. The selected tab is tracked by currentTag. A switch paints the new tab
 * focused, passes the old tag to resetTabState to paint that tab unfocused, stores the new tag and
 * then notifies the OnNavigationChangeListener. Picking the tab that is already current repaints
 * nothing and sends no notification, so the listener only hears real changes.
 */
package com.zentafen.wetalk.custom;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.wetalk.R;

import others.analytics.MyMobclickAgent;

public class BottomNavigationView extends LinearLayout implements View.OnClickListener{
    private ImageView homeIcon, findIcon, mineIcon, liveIcon, nliveIcon;
    private TextView homeLabel, findLabel, mineLabel, liveLabel, nliveLabel;
    private LinearLayout bottomLayout;
    LinearLayout nliveLayout;
    /**
     * Public so callers can drive it directly; this class only looks it up and never sets its text
     * or visibility.
     */
    public TextView badgeView;
    /**
     * Starts as TAG_HOME, so a first setCurrentPosition(0) on a fresh view returns at once,
     * without recolouring or notifying the listener.
     */
    private String currentTag = TAG_HOME;
    /**
     * Holds the last value passed to setCurrentPosition, which is stored before any check,
     * including when the tab is already selected.
     */
    private int currentPosition = 0;

    private static final String TAG_HOME = "HOME";
    private static final String TAG_LIVE = "LIVE";
    private static final String TAG_FIND = "FIND";
    private static final String TAG_MINE = "MINE";
    private static final String TAG_NLIVE = "NLIVE";

    private OnNavigationChangeListener listener = null;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the tab layout into this LinearLayout itself; initViews must come after it
        // because its findViewById calls search the inflated children.
        inflate(context, R.layout.layout_bottom_navigation_view, this);
        initViews();
    }

    private void initViews() {
        homeIcon = (ImageView) findViewById(R.id.imgHome);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        badgeView = (TextView) findViewById(R.id.message_unread_view);
        homeLabel = (TextView) findViewById(R.id.tv_home);

        LinearLayout home = (LinearLayout) findViewById(R.id.layout_home);
        liveIcon = (ImageView) findViewById(R.id.imgLive);
        liveLabel = (TextView) findViewById(R.id.tv_live);
        LinearLayout live = (LinearLayout) findViewById(R.id.layout_live);
        findIcon = (ImageView) findViewById(R.id.imgFind);
        findLabel = (TextView) findViewById(R.id.tv_find);
        LinearLayout find = (LinearLayout) findViewById(R.id.layout_find);
        mineIcon = (ImageView) findViewById(R.id.imgMine);
        mineLabel = (TextView) findViewById(R.id.tv_mine);
        LinearLayout mine = (LinearLayout) findViewById(R.id.layout_mine);

        home.setOnClickListener(this);
        live.setOnClickListener(this);
        find.setOnClickListener(this);
        mine.setOnClickListener(this);

        nliveIcon = (ImageView) findViewById(R.id.imgNlive);
        nliveLabel= (TextView) findViewById(R.id.tv_nlive);
        nliveLayout = (LinearLayout) findViewById(R.id.layout_nlive);
        nliveLayout.setOnClickListener(this);
    }

    public int getSelectPosition() {
        return currentPosition;
    }

    @Override
    public void onClick(View v) {
        // Maps each tab layout id to its position (home 0, live 1, nlive 2, find 3, mine 4); this
        // is the numbering onNavigationChanged receives, so listeners must use the same one.
        switch (v.getId()) {
            case R.id.layout_home:
                setCurrentPosition(0);
                break;
            case R.id.layout_live:
                setCurrentPosition(1);
                break;
            case R.id.layout_nlive:
                setCurrentPosition(2);
                break;
            case R.id.layout_find:
                // The analytics event is logged on every click of this tab, even when it is
                // already selected, because it runs before setCurrentPosition checks the current
                // tag.
                MyMobclickAgent.onEventEnterMailBox();
                setCurrentPosition(3);
                break;
            case R.id.layout_mine:
                setCurrentPosition(4);
                break;
        }
    }

    /**
     * Shows or hides only bottomLayout; pass View.VISIBLE, INVISIBLE or GONE.
     */
    public void setBottomVisibility(int visible) {
        bottomLayout.setVisibility(visible);
    }

    /**
     * Callable from code as well as from onClick. Example: with home selected,
     * setCurrentPosition(4) focuses the mine icon and label, unfocuses "HOME", stores TAG_MINE and
     * calls onNavigationChanged(4). A pos outside 0 to 4 reaches default, so only currentPosition
     * changes.
     */
    public void setCurrentPosition(int pos) {

        currentPosition = pos;

        switch (pos) {
            case 0:
                if (currentTag.equals(TAG_HOME)) {
                    return;
                }
                homeIcon.setImageResource(R.drawable.btback_home_focus);
                homeLabel.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.bnv_text_focus));
                // Must run before currentTag is reassigned, since resetTabState reads the old tag
                // to know which tab to unfocus; the same order holds in every case.
                resetTabState(currentTag);
                currentTag = TAG_HOME;
                // The listener is optional; with none set, only the visuals change.
                if (listener != null)
                    listener.onNavigationChanged(pos);
                break;
            case 1:
                if (currentTag.equals(TAG_LIVE)) {
                    return;
                }
                liveIcon.setImageResource(R.drawable.btback_vidicon_focus);
                liveLabel.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.bnv_text_focus));
                resetTabState(currentTag);
                currentTag = TAG_LIVE;
                if (listener != null)
                    listener.onNavigationChanged(pos);
                break;
            case 2:
                if (currentTag.equals(TAG_NLIVE)) {
                    return;
                }
                nliveIcon.setImageResource(R.drawable.btback_live);
                nliveLabel.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.bnv_text_focus));
                resetTabState(currentTag);
                currentTag = TAG_NLIVE;
                if (listener != null)
                    listener.onNavigationChanged(pos);
                break;
            case 3:
                if (currentTag.equals(TAG_FIND)) {
                    return;
                }
                findIcon.setImageResource(R.drawable.bt_mymail_focus);
                findLabel.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.bnv_text_focus));
                resetTabState(currentTag);
                currentTag = TAG_FIND;
                if (listener != null)
                    listener.onNavigationChanged(pos);
                break;
            case 4:
                if (currentTag.equals(TAG_MINE)) {
                    return;
                }
                mineIcon.setImageResource(R.drawable.btback_my_focus);
                mineLabel.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.bnv_text_focus));
                resetTabState(currentTag);
                currentTag = TAG_MINE;
                if (listener != null)
                    listener.onNavigationChanged(pos);
                break;
            default:
                break;
        }
    }

    public void setOnNavigationChangeListener(OnNavigationChangeListener l) {
        this.listener = l;
    }

    /**
     * Converts the tag back to its position, then applies that tab's unfocused icon and label
     * colour; a tag that matches none of the five leaves position at -1 and changes nothing.
     */
    private void resetTabState(String label) {
        int position = -1;
        switch (label) {
            case TAG_HOME:
                position = 0;
                break;
            case TAG_LIVE:
                position = 1;
                break;
            case TAG_NLIVE:
                position = 2;
                break;
            case TAG_FIND:
                position = 3;
                break;
            case TAG_MINE:
                position = 4;
                break;
        }
        switch (position) {
            case 0:
                homeIcon.setImageResource(R.drawable.btback_home_unfocus);
                homeLabel.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.bnv_text_unfocus));
                break;
            case 1:
                liveIcon
                        .setImageResource(R.drawable.btback_vidicon_unfocus);
                liveLabel.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.bnv_text_unfocus));
                break;
            case 2:
                nliveIcon
                        .setImageResource(R.drawable.btback_live_unfocus);
                nliveLabel.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.bnv_text_unfocus));
                break;
            case 3:
                findIcon.setImageResource(R.drawable.bt_mymail_unfocus);
                findLabel.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.bnv_text_unfocus));
                break;
            case 4:
                mineIcon.setImageResource(R.drawable.btback_my_unfocus);
                mineLabel.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.bnv_text_unfocus));
                break;
        }
    }

    /**
     * Receives the new position, in onClick's 0 to 4 numbering, only after the visuals have
     * switched.
     */
    public interface OnNavigationChangeListener {
        void onNavigationChanged(int position);
    }

}
