/*
 * Adapter that shows at most six user avatars from a list of users. getView recycles rows through
 * AvatarViewHolder and compares each user's id with the logged-in user. That user's own avatar is
 * set straight from its URL. Every other avatar goes through loadAvatar, which builds a Fresco
 * request carrying a RedMeshPostprocessor so the picture arrives blurred. Head URLs pass through
 * CommonUtils.ensureHttpUrl before Uri.parse in both paths.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.PhoneInfo;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class UserAvatarAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so getCount and getView still work when the constructor is given
     * null.
     */
    private List<User> users =new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    private int itemWidth; // a quarter of the screen width minus a small margin

    public UserAvatarAdapter(Context context, List<User> users) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);


        PhoneInfo phoneInfo = BaseApplication.phoneInfo;
        int margin = phoneInfo.getDensityInt(3);
        // Integer division: if screenW is 1080 and getDensityInt(3) returns 9, itemWidth is (1080
        // - 9) / 4 = 267.
        itemWidth = (phoneInfo.screenW - margin)/4;

        if (users!=null) {
            // The caller's list object itself is kept, not a copy of it.
            this.users = users;
        }
    }


    public void loadAvatar(SimpleDraweeView avatarView, Uri uri) {
        // Each call builds its own postprocessor and image request for this one view.
        RedMeshPostprocessor redMeshPostprocessor = new RedMeshPostprocessor(this);

        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(
                uri);
        builder.setPostprocessor(redMeshPostprocessor);
        ImageRequest request = builder.build();

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request);
                // Handing over the view's current controller lets Fresco reuse it rather than
                // build a new one when a row is rebound.
                controllerBuilder.setOldController(avatarView.getController());
        avatarView.setController(controllerBuilder.build());
    }

    @Override
    public int getCount() {
        // Caps the grid at six cells: ten users give 6 and four users give 4. getItem has no cap
        // but is only asked for positions below this count.
        return users.size()>6?6:users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class AvatarViewHolder {
        public SimpleDraweeView avatarView;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {

        AvatarViewHolder viewHolder = null;
        // Inflate and look up the avatar view only for a fresh row; a recycled row carries its
        // holder in the view tag.
        if (contentView == null){
            contentView = inflater.inflate(R.layout.mtw_item_user_avatar,null);
            viewHolder = new AvatarViewHolder();
            viewHolder.avatarView = (SimpleDraweeView) contentView.findViewById(R.id.avatar);
            contentView.setTag(viewHolder);

        }else {
            viewHolder = (AvatarViewHolder) contentView.getTag();
        }

        User currentUser = BaseApplication.currentUser;
        // Ids are unboxed with longValue so equal ids match by value rather than by Long object
        // identity. A null currentUser sends every avatar down the blurred path.
        if (currentUser!=null && currentUser.getUserId().longValue() == users.get(position).getUserId().longValue()){  //如果是当前用户
            viewHolder.avatarView.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(users.get(position).getHeadUrl())));
        }else {
            // other users' avatars are loaded blurred
            loadAvatar(viewHolder.avatarView, Uri.parse(CommonUtils.ensureHttpUrl(users.get(position).getHeadUrl())));
        }
        return contentView;
    }
}
