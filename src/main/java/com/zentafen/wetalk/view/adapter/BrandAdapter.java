/*
 * Binds a list of Brand objects to square tiles, each showing the brand image loaded from its URL
 * into a SimpleDraweeView. The tile width is computed once in the constructor from the screen
 * width and applied to every row in getView. Rows reuse recycled views through a holder kept in
 * the view tag. Each row gets a BrandClickListener that opens the mall detail screen for that
 * brand.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Brand;
import com.zentafen.wetalk.bean.PhoneInfo;
import com.zentafen.wetalk.utils.CommonUtils;

import java.util.List;

public class BrandAdapter extends BaseAdapter {

	Context context;
	private List<Brand> brands;
	private int itemWidth;

	public BrandAdapter(Context context, List<Brand> brands) {
		this.context = context;
		this.brands = brands;

		PhoneInfo phoneInfo = BaseApplication.phoneInfo;
		int margin = phoneInfo.getDensityInt(16);
		// The width is a third of the screen width less a density margin. With screenW 1080 and
		// getDensityInt(16) returning 48, itemWidth is 360 - 48 = 312 pixels.
		itemWidth = phoneInfo.screenW / 3 - margin;
	}

    @Override
	public int getCount() {
		return brands.size();
	}

    @Override
	public Object getItem(int position) {
		return brands.get(position);
	}

    @Override
	public long getItemId(int position) {
		return position;
	}

    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final BrandViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_brand, null);

			holder = new BrandViewHolder();
			holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.brand_img);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.child_ll);

			convertView.setTag(holder);
		} else {
			holder = (BrandViewHolder) convertView.getTag();
		}

		// Width and height are both itemWidth, so tiles stay square whether the view is new or
		// recycled.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemWidth);
		holder.container.setLayoutParams(lp);

		Brand brand = brands.get(position);
		holder.imageView.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(brand.getImgUrl())));
        convertView.setOnClickListener(new BrandClickListener(this, brand));

		return convertView;
	}



	private class BrandViewHolder {
		SimpleDraweeView imageView;
		RelativeLayout container;
	}
}
