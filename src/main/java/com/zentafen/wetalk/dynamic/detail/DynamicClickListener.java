/*
 * Opens TrendsDetailActivity for a tapped feed row, passing the row as a one-element list plus its
 * adapter position.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.content.Intent;

import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.MultiPictureBean;
import com.zentafen.wetalk.custom.adapter.ItemClickListener;
import com.zentafen.wetalk.view.activity.TrendsDetailActivity;

import java.util.ArrayList;

class DynamicClickListener implements ItemClickListener<Dynamic> {
    final TrendsListFragment fragment;

    DynamicClickListener(TrendsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(Dynamic o, int p) {
        // The row's image and small-image URLs become a one-picture list stored on the row itself,
        // so the Dynamic is changed before it is sent.
        ArrayList<MultiPictureBean> imgFileList = new ArrayList<>();
        MultiPictureBean multiPictureBean = new MultiPictureBean();
        multiPictureBean.setImgUrl(o.getImg());
        multiPictureBean.setImgSmallUrl(o.getImg2());
        imgFileList.add(multiPictureBean);
        o.setImgFileList(imgFileList);
        ArrayList<Dynamic> list = new ArrayList<>();
        list.add(o);
        Intent intent = new Intent(fragment.getActivity(), TrendsDetailActivity.class);
        intent.putExtra("dynamic", list);
        intent.putExtra("p", p);
        intent.putExtra("from_other", true);
        fragment.activity.startActivity(intent);

    }
}
