/*
 * Picks one of two paths by view type. A SimpleDraweeView gets its placeholder and rounding set on
 * its hierarchy and a controller from ImageLoader2. Any other ImageView gets the placeholder at
 * once and has its URL recorded in the shared pendingUrls map. Fresco then decodes the image, and
 * a BitmapSubscriber applies the result on the UI thread only if the view still waits for that
 * URL. The display, load and loadInto overloads all forward here, with no placeholder when none is
 * given.
 */
package common.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.Map;
import java.util.WeakHashMap;

import app.image.ImageLoader2;

/**
 * Loads one image URL through Fresco into a view, decoded at about size x size pixels and with
 * corners rounded by cornerRadius pixels (0: square corners). The tag goes to Fresco as the
 * request's caller context. A SimpleDraweeView gets a controller from ImageLoader2; a plain
 * ImageView shows the placeholder until the decoded bitmap arrives.
 */
public class ImageLoadRequest {

    // The URL each plain ImageView was last asked to show, so a late result for a recycled view is
    // dropped.
    private static final Map<ImageView, String> pendingUrls = new WeakHashMap<ImageView, String>();

    private final String url;
    private final Object tag;
    private final int cornerRadius;

    public ImageLoadRequest(String url, Object tag, int cornerRadius) {
        this.url = url;
        this.tag = tag;
        this.cornerRadius = cornerRadius;
    }

    public ImageLoadRequest(String url, Object tag) {
        this(url, tag, 0);
    }

    /**
     * placeholder is a drawable resource shown until the image is there (0: none). An empty URL
     * leaves only the placeholder.
     */
    public void displayWithPlaceholder(ImageView view, int placeholder, int size) {
        if (view instanceof SimpleDraweeView) {
            SimpleDraweeView draweeView = (SimpleDraweeView) view;
            GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
            // A placeholder of 0 or a radius of 0 leaves the hierarchy's earlier setting in place.
            if (placeholder != 0) {
                hierarchy.setPlaceholderImage(placeholder);
            }
            if (cornerRadius > 0) {
                hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(cornerRadius));
            }
            if (TextUtils.isEmpty(url)) {
                // A null controller drops any earlier image, so only the placeholder shows.
                draweeView.setController(null);
            } else {
                draweeView.setController(ImageLoader2.loadImage(draweeView, Uri.parse(url), size, size));
            }
            return;
        }
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        synchronized (pendingUrls) {
            // Recorded even for an empty URL, so a result still coming for the view's earlier URL
            // no longer matches and is dropped.
            pendingUrls.put(view, url);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(size, size))
                .build();
        Fresco.getImagePipeline().fetchDecodedImage(request, tag)
                .subscribe(new BitmapSubscriber(view), UiThreadImmediateExecutorService.getInstance());
    }

    public void display(ImageView view, int placeholder, int size) {
        displayWithPlaceholder(view, placeholder, size);
    }

    public void display(ImageView view, int size) {
        displayWithPlaceholder(view, 0, size);
    }

    public void load(ImageView view, int size) {
        display(view, size);
    }

    public void loadInto(ImageView view, int size) {
        display(view, size);
    }

    /**
     * Runs on the UI thread. On failure the placeholder stays.
     */
    private class BitmapSubscriber extends BaseBitmapDataSubscriber {
        private final ImageView view;

        BitmapSubscriber(ImageView view) {
            this.view = view;
        }

        @Override
        protected void onNewResultImpl(Bitmap bitmap) {
            synchronized (pendingUrls) {
                // A null bitmap, or a view that has since been given another URL, is ignored.
                // Removing the entry means only the first result for a request is shown.
                if (bitmap == null || !url.equals(pendingUrls.get(view))) {
                    return;
                }
                pendingUrls.remove(view);
            }
            // The pipeline's bitmap is only valid during this call.
            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            if (cornerRadius > 0) {
                // The rounded drawable draws the copy, so the corners are rounded here rather than
                // by the view.
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), copy);
                drawable.setCornerRadius(cornerRadius);
                view.setImageDrawable(drawable);
            } else {
                view.setImageBitmap(copy);
            }
        }

        @Override
        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        }
    }
}
