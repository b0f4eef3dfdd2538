/*
 * Fragment base that turns three visibility signals (the pager's visible hint, show/hide, and
 * resume) into loadData when it comes into view. When it leaves view it calls onHidden, then
 * onFragmentHidden. The hooks are empty here for subclasses to fill; the rest wraps dialogs and
 * activity starts.
 */
package com.zentafen.wetalk.base;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/**
 * A tab or page that loads its data when it is shown (loadData) and is told when it goes out of
 * sight (onHidden, onFragmentHidden).
 */
public class BaseFragment extends others.base.BaseFragment {

    protected void loadData() {
    }

    protected void onHidden() {
    }

    protected void onFragmentHidden() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the view exists or while the fragment is paused is ignored
        // here. onResume then does the load, so nothing is requested for a view that hasn't been
        // built yet.
        if (getView() == null || !isResumed()) {
            return;
        }
        if (isVisibleToUser) {
            loadData();
        } else {
            onHidden();
            onFragmentHidden();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onHidden();
            onFragmentHidden();
        } else if (getUserVisibleHint()) {
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so loadData must tolerate repeated calls, for example after
        // returning from another screen.
        if (getUserVisibleHint() && !isHidden()) {
            loadData();
        }
    }

    public void showLoadingDialog(String tag) {
        showProgressDialog(tag);
    }

    public void dismissLoadingDialog() {
        dismissDialog();
    }

    public void startActivityOf(Class cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void startActivityClearTop(Class cls) {
        Intent intent = new Intent(getActivity(), cls);
        // With CLEAR_TOP, an existing instance of cls in the task is brought forward and the
        // activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void startActivityWithExtra(Class cls, String key, Serializable value) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    public void startActivityWithTwoExtras(Class cls, String key, Serializable value, String key2, Serializable value2) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(key, value);
        intent.putExtra(key2, value2);
        startActivity(intent);
    }
}
