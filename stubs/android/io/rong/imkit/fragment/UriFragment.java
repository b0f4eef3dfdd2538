/*
 * Stand-in for RongCloud IMKit's UriFragment: a support-library fragment of the in-process IM
 * replacement whose content is named by a rong:// URI (set before or after it is shown).
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.support.v4.app.Fragment;

public abstract class UriFragment extends Fragment {
    private Uri uri;

    public void setUri(Uri uri) {
        this.uri = uri;
        if (getView() != null) {
            onUriChanged();
        }
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Called when the URI changes while the fragment's view exists; subclasses reload.
     */
    protected abstract void onUriChanged();
}
