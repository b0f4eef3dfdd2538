/*
 * Gives avatar screens load and loadInto with a placeholder, both passing straight to
 * displayWithPlaceholder, while the constructors pass the URL, the caller-context tag and the
 * optional corner radius up unchanged.
 */
package common.image;

import android.widget.ImageView;

/**
 * An ImageLoadRequest for user avatars: load/loadInto/display(view, placeholder, size).
 */
public class AvatarLoader extends ImageLoadRequest {

    public AvatarLoader(String url, Object tag, int cornerRadius) {
        super(url, tag, cornerRadius);
    }

    public AvatarLoader(String url, Object tag) {
        super(url, tag);
    }

    public void load(ImageView view, int placeholder, int size) {
        displayWithPlaceholder(view, placeholder, size);
    }

    public void loadInto(ImageView view, int placeholder, int size) {
        displayWithPlaceholder(view, placeholder, size);
    }
}
