/*
 * Container that holds a VideoListFragment and a HallFragment as child fragments in one frame,
 * showing the hall to VIP users and the video list to everyone else. onActivityCreated reuses any
 * children already restored under tags f1 and f2, or adds new ones, then picks the visible one in
 * the same transaction. showHallFragment later switches the view to the hall.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.live.HallFragment;

public class VideoTabsFragment extends Fragment {

    private VideoListFragment videoFragment;
    private HallFragment hallFragment;

    public VideoTabsFragment() {
    }

    /**
     * Uses both child fields, so it must be called after onActivityCreated has set them.
     */
    public void showHallFragment() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.hide(videoFragment);
        ft.show(hallFragment);
        // commitAllowingStateLoss lets the switch go through even after state was saved, though
        // the change may then be lost when state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Looking children up by tag first avoids adding duplicates when the fragment is recreated
        // from saved state.
        videoFragment = (VideoListFragment) getChildFragmentManager().findFragmentByTag("f1");
        hallFragment = (HallFragment) getChildFragmentManager().findFragmentByTag("f2");
        if (videoFragment == null) {
            videoFragment = new VideoListFragment();
            ft.add(R.id.FL_fragment_container, videoFragment, "f1");
        }
        if (hallFragment == null) {
            hallFragment = new HallFragment();
            ft.add(R.id.FL_fragment_container, hallFragment, "f2");
        }

        // VIP status is read only here, when the activity is created; changing it later does not
        // switch tabs on its own.
        if (BaseApplication.isVip()) {
            ft.hide(videoFragment);
            ft.show(hallFragment);
        } else {
            ft.hide(hallFragment);
            ft.show(videoFragment);
        }
        // The adds and the show/hide steps are committed together, so only the chosen child ever
        // becomes visible.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_tabs, container, false);

        return rootView;
    }


}
