/*
 * Opens the dynamic detail screen for a tapped item in the personal dynamics list. It wraps the
 * dynamic in a one-element list and gives it a one-picture image list built from its main and
 * small image URLs.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.content.Intent;

import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.MultiPictureBean;
import com.zentafen.wetalk.custom.adapter.ItemClickListener;
import com.zentafen.wetalk.view.activity.TrendsDetailActivity;

import java.util.ArrayList;

class DynamicItemClickListener implements ItemClickListener<Dynamic> {
    final PersonalDynamicsFragment host;

    DynamicItemClickListener(PersonalDynamicsFragment fragment) {
        host = fragment;
    }

    @Override
    public void onItemClick(Dynamic dynamic, int position) {
        ArrayList<MultiPictureBean> imgFileList = new ArrayList<>();
        MultiPictureBean picture = new MultiPictureBean();
        picture.setImgUrl(dynamic.getImg());
        picture.setImgSmallUrl(dynamic.getImg2());
        imgFileList.add(picture);
        // Any existing image list on the dynamic is replaced, so the dynamic passed on holds only
        // this single picture.
        dynamic.setImgFileList(imgFileList);
        ArrayList<Dynamic> dynamics = new ArrayList<>();
        dynamics.add(dynamic);

        Intent intent = new Intent(host.getActivity(), TrendsDetailActivity.class);
        intent.putExtra("dynamic", dynamics);
        // The extras carry the list under "dynamic", the item's adapter position under "p" and a
        // from_other flag set to true.
        intent.putExtra("p", position);
        intent.putExtra("from_other", true);
        host.activity.startActivity(intent);
    }
}
