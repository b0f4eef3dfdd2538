/*
 * Stand-in for RongCloud IMKit's UriFragment: a support-library fragment of the in-process IM
 * replacement whose content is named by a rong:// URI (set before or after it is shown). While
 * resumed it follows the store and the users' infos; on resume it reloads as for a new URI.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongContext;
import io.rong.imlib.RongIMClient;

public abstract class UriFragment extends Fragment implements RongIMClient.StoreObserver, Runnable {
    private Uri uri;
    boolean resumed;

    public void setUri(Uri uri) {
        this.uri = uri;
        if (getView() != null) {
            onUriChanged();
        }
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        RongIMClient.getInstance().addStoreObserver(this);
        RongContext.getInstance().addUserInfoObserver(this);
        onUriChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        RongIMClient.getInstance().removeStoreObserver(this);
        RongContext.getInstance().removeUserInfoObserver(this);
    }

    /**
     * Called when the URI changes while the fragment's view exists; subclasses reload.
     */
    protected abstract void onUriChanged();
}
