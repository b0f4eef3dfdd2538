/*
 * Lays a view of the status bar's height across the top of the activity's decor view, hidden at
 * first. setEnabled shows or hides it and setTintResource paints its background, so the
 * constructor must have run before either is called.
 */
package ui.status.tint;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the status bar area on Android 4.4, where a translucent status bar cannot be given a
 * colour: a view of the status bar's height is laid over the top of the window's decor view and
 * painted with the tint.
 */
public class TintManager {

    private final View tintView;

    public TintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        tintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        params.gravity = Gravity.TOP;
        tintView.setLayoutParams(params);
        tintView.setVisibility(View.GONE);
        decorView.addView(tintView);
    }

    private static int getStatusBarHeight(Activity activity) {
        // The height is looked up by name among the platform's own dimensions. When no such
        // resource exists, getIdentifier gives 0, and the view is added with height 0 and covers
        // nothing.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public void setEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTintResource(int res) {
        tintView.setBackgroundResource(res);
    }
}
