/*
 * Shows a grid of local image paths as square thumbnails; the path "addImg" marks an add slot
 * drawn with a placeholder and no delete icon. The cell size is fixed in the constructor from the
 * screen width, and each image is requested at half that size. Images larger than the device's
 * maximum texture size in either dimension go through LocalImageLoader, and all others go through
 * ImageLoader2 with a file URI. Taps on an image or its delete icon reach the shared Handler as
 * messages 114 and 115, through PicPathClickListener and PicDeleteClickListener2.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.PhoneInfo;
import com.zentafen.wetalk.utils.LocalImageLoader;

import java.util.LinkedList;

import app.image.ImageLoader2;
import common.image.BitmapDecoder;
import common.util.Logger;

public class PicGridAdapter2 extends BaseAdapter {
    /**
     * This field is package-visible so the click listeners in this package can post to it.
     */
    Handler handler;
    private Context context;
    private LinkedList<String> paths;
    private int itemSize;

    public PicGridAdapter2(Context context, Handler handler, LinkedList<String> paths) {
        this.context = context;
        this.handler = handler;

        if (paths == null) {
            paths = new LinkedList<String>();
        }
        this.paths = paths;
        PhoneInfo phoneInfo = BaseApplication.phoneInfo;
        // The grid fits four cells across after subtracting a density margin. With screenW 1080
        // and getDensityInt(78) returning 234, itemSize is 846 / 4 = 211 pixels, and thumbnails
        // are requested at 105 by 105.
        this.itemSize = (phoneInfo.screenW - phoneInfo.getDensityInt(78)) / 4;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PicGridViewHolder holder;
        if (convertView == null) {
            holder = new PicGridViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_picture, null);

            holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.picture_img);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.picture_delete_img);
            // The size is set only on inflation. Recycled cells keep the same square because
            // itemSize never changes.
            holder.imageView.getLayoutParams().width = itemSize;
            holder.imageView.getLayoutParams().height = itemSize;
            convertView.setTag(holder);
        } else {
            holder = (PicGridViewHolder) convertView.getTag();
        }
        String path = paths.get(position);
        Logger.log("url", path);
        // The icon is reset to visible on every bind, because a recycled cell may have been an add
        // slot with its icon hidden.
        holder.deleteIcon.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(path)) {
            if (TextUtils.equals("addImg", path)) {
                holder.imageView.setImageResource(R.drawable.pic_add);
                holder.deleteIcon.setVisibility(View.GONE);
            } else {
                // A false result sends the path to LocalImageLoader instead of the Fresco
                // controller built by ImageLoader2.
                if (!isWithinTextureSize(path)) {
                    LocalImageLoader localImageLoader = new LocalImageLoader(path, "local", null);
                    localImageLoader.display(holder.imageView,itemSize/2,itemSize/2);
                } else {
                    com.facebook.drawee.interfaces.DraweeController controller = ImageLoader2.loadImage(holder.imageView, Uri.parse("file://" + path), itemSize / 2, itemSize / 2);
                    holder.imageView.setController(controller);
                }
            }
        }
        holder.imageView.setOnClickListener(new PicPathClickListener(this, path, position));
        holder.deleteIcon.setOnClickListener(new PicDeleteClickListener2(this, position));

        return convertView;
    }

    class PicGridViewHolder {
        private SimpleDraweeView imageView;
        private ImageView deleteIcon;
    }

    // Compares the image bounds with the device's maximum texture size
    private boolean isWithinTextureSize(String imgPath) {
        BitmapFactory.Options options = BitmapDecoder.readOptions(imgPath);
        // A null options object counts as within the limit. Otherwise either side above
        // maxTextureSize fails: with a limit of 4096, a 5000 by 3000 image returns false on its
        // width.
        if (options != null) {
            if (options.outWidth > BaseApplication.phoneInfo.maxTextureSize) {
                return false;
            } else if (options.outHeight > BaseApplication.phoneInfo.maxTextureSize) {
                return false;
            }
        }
        return true;
    }

}
