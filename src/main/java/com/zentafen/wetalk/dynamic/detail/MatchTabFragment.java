/*
 * Hosts a two-page tab screen, a video tab and a match tab, plus a filter popup whose choices feed
 * the match tab's request. initTabs fills the page and title lists once and wires the pager, the
 * tab strip and the page listener. The popup keeps the age range and sex choice in fields and
 * passes them on when its confirm view is tapped. The fragment registers with EventBus in onCreate
 * and unregisters in onDestroy, and an EmptyModelB event switches the first tab to its hall view.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.BaseFragment;
import com.zentafen.wetalk.model.EmptyModelB;
import com.zentafen.wetalk.custom.CustomPopupWindow;
import com.zentafen.wetalk.custom.DoubleSlideSeekBar;
import com.zentafen.wetalk.custom.tablayout.SlidingTabLayout;
import com.zentafen.wetalk.view.activity.MainActivityWetalk;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatchTabFragment extends BaseFragment implements View.OnClickListener {
    /**
     * container, tabLayout and activity are read by TabPageChangeListener, which restyles them
     * when the page changes.
     */
    ConstraintLayout container;
    private ImageView filterButton;
    SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    MainActivityWetalk activity;
    /**
     * The page list and the title list are filled in step by initTabs and read live by
     * DynamicPagerAdapter, so index i of one matches index i of the other.
     */
    List<Fragment> fragments = new ArrayList();
    List<String> tabTitles = new ArrayList();
    /**
     * Filter defaults; showFilterPopup resets the age range to 18..60 when it first builds the popup.
     */
    private int minAge = 18;
    private int maxAge = 60;
    /**
     * Sex choice sent with the match request: 0, 1 or 2 for the first, second and third popup
     * option. defaultSexFilter stays 1 and is passed alongside it.
     */
    private int sexFilter = 0;
    private int defaultSexFilter = 1;
    private VideoTabsFragment firstTab;
    private MatchFragment secondTab;

    private void initTabs() {
        // Returns early once both lists hold entries, so calls from both onActivityCreated and
        // loadData build the pages only once.
        if (fragments.size() > 0 && tabTitles.size() > 0) {
            return;
        }

        firstTab = new VideoTabsFragment();
        fragments.add(firstTab);
        secondTab = new MatchFragment();
        fragments.add(secondTab);

        // The first title depends on VIP status when the tabs are built; changeCallPhone can later
        // rewrite the live_hall title view.
        if (BaseApplication.isVip()) {
            tabTitles.add(activity.getString(R.string.live_hall));
        } else {
            tabTitles.add(activity.getString(R.string.live_create));
        }
        tabTitles.add(activity.getString(R.string.match_fragment_tab));

        viewPager.setAdapter(new DynamicPagerAdapter(this, getChildFragmentManager()));
        tabLayout.setViewPager(viewPager);
        tabLayout.setTabWidth(16);
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
    }

    private void showFilterPopup() {
        // The popup is built and wired only once, and later calls show the same popup, so the last
        // sex choice and slider range carry over between openings.
        if (filterPopup == null) {
            minAge = 18;
            maxAge = 60;
            CustomPopupWindow.Builder builder = new CustomPopupWindow.Builder(activity);
            builder.setLayoutId(R.layout.filter_popup_layout);
            builder.setHeight(ConstraintLayout.LayoutParams.WRAP_CONTENT);
            builder.setWidth(ConstraintLayout.LayoutParams.WRAP_CONTENT);
            filterPopup = builder.build();

            TextView option1 = filterPopup.findViewById(R.id.text_male);
            TextView option2 = filterPopup.findViewById(R.id.text_female);
            TextView option3 = filterPopup.findViewById(R.id.text_all);
            DoubleSlideSeekBar slideSeekBar = filterPopup.findViewById(R.id.slide_range);
            TextView ageInput = filterPopup.findViewById(R.id.age_input);

            // The slider reports floats, which are rounded to whole ages; for example, 24.6
            // becomes 25 and 24.4 becomes 24.
            slideSeekBar.setOnRangeListener((f, f1) -> {
                minAge = Math.round(f);
                maxAge = Math.round(f1);
            });

            // Each option highlights itself, greys the other two and records its code in
            // sexFilter.
            option1.setOnClickListener(v -> {
                option1.setBackgroundResource(R.drawable.male_background);
                option2.setBackgroundResource(R.drawable.female_default_background);
                option3.setBackgroundResource(R.drawable.female_default_background);
                option1.setTextColor(ContextCompat.getColor(activity, R.color.white));
                option2.setTextColor(ContextCompat.getColor(activity, R.color.textHintColor));
                option3.setTextColor(ContextCompat.getColor(activity, R.color.textHintColor));

                sexFilter = 0;
            });

            option2.setOnClickListener(v -> {
                option1.setBackgroundResource(R.drawable.female_default_background);
                option2.setBackgroundResource(R.drawable.male_background);
                option3.setBackgroundResource(R.drawable.female_default_background);
                option1.setTextColor(ContextCompat.getColor(activity, R.color.textHintColor));
                option2.setTextColor(ContextCompat.getColor(activity, R.color.white));
                option3.setTextColor(ContextCompat.getColor(activity, R.color.textHintColor));

                sexFilter = 1;
            });

            option3.setOnClickListener(v -> {
                option1.setBackgroundResource(R.drawable.female_default_background);
                option2.setBackgroundResource(R.drawable.female_default_background);
                option3.setBackgroundResource(R.drawable.male_background);
                option1.setTextColor(ContextCompat.getColor(activity, R.color.textHintColor));
                option2.setTextColor(ContextCompat.getColor(activity, R.color.textHintColor));
                option3.setTextColor(ContextCompat.getColor(activity, R.color.white));

                sexFilter = 2;
            });

            // Sends the current range and sex choice to the match tab and closes the popup;
            // secondTab is set only by initTabs, so the tabs must exist first.
            ageInput.setOnClickListener(v -> {
                secondTab.requestMatch(minAge, maxAge, defaultSexFilter, sexFilter);
                filterPopup.dismiss();
            });

            filterPopup.showAsDropDown(filterButton);
        } else {
            filterPopup.showAsDropDown(filterButton);
        }
    }
    private CustomPopupWindow filterPopup;

    @Override
    protected void loadData() {
        // For VIP users the tabs may also be built here; the guard in initTabs makes a repeat call
        // return at once.
        if (BaseApplication.isVip()) {
            initTabs();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.initTabs();
    }
    @Override
    public void onAttach(Context context) {
        // Stored before super.onAttach; the cast throws ClassCastException if any other activity
        // type hosts this fragment.
        this.activity = (MainActivityWetalk) context;
        super.onAttach(context);
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.filter_button) {
            showFilterPopup();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; without it, changeCallPhone never receives
        // events.
        EventBus.getDefault().register(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState2) {
        View view = inflater.inflate(R.layout.activity_trends_container, container, false);

        this.tabLayout = view.findViewById(R.id.tab_layout);
        this.viewPager = view.findViewById(R.id.tab_view_pager);
        this.container = view.findViewById(R.id.container);
        this.filterButton = view.findViewById(R.id.filter_button);
        filterButton.setOnClickListener(this);
        return view;
    }

    public void showFirstTab() {
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. It rewrites the live_hall title view if that view is found in
     * the tab strip's first child, then switches the video tab to its hall view, which needs
     * initTabs to have run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeCallPhone(EmptyModelB eventData) {
        View tabStrip = this.tabLayout.getChildAt(0);
        if (tabStrip != null) {
            TextView liveHall = tabStrip.findViewById(R.id.live_hall);
            if (liveHall != null) {
                liveHall.setText(activity.getString(R.string.live_hall));
            }
        }
        firstTab.showHallFragment();
    }
}
