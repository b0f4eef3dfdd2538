/*
 * Shows a paged list of goods two to a row. Row r holds item 2r on the left and item 2r+1 on the
 * right, and the right half is hidden when no item is left for it. Each bind sizes both image
 * frames to a square computed once in the constructor, fills in the name, prices, bonus badge and
 * tag badge, and attaches click listeners that carry the Goods item. Check state lives on the
 * Goods items themselves and is reset through clearCheckedState.
 */
package com.zentafen.wetalk.view.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Goods;
import com.zentafen.wetalk.bean.PhoneInfo;
import com.zentafen.wetalk.utils.CommonUtils;

import java.text.DecimalFormat;

import common.util.Logger;
import others.base.PageAdapter;
import others.base.bean.PageList;

/**
 * 商品及store
 */
@TargetApi(8)
public class GoodsAdapter extends PageAdapter<Goods> {
	/**
	 * Kept alongside the base class's context; every inflate and string lookup in this adapter
	 * uses it.
	 */
	private Context context3;
	Handler handler;
	/**
	 * Side length in pixels of each square image frame, fixed at construction.
	 */
	private int itemWidth;
	public GoodsAdapter(Context context, PageList<Goods> pageList,Handler handler) {
		super(context, pageList);
		this.context3=context;
		this.handler=handler;
		PhoneInfo phoneInfo = BaseApplication.phoneInfo;
		int margin = phoneInfo.getDensityInt(24);
		// Half the screen width minus the margin returned by getDensityInt(24). If that margin
		// were 72 on a 1080-pixel screen, each frame would be 540 - 72 = 468 pixels.
		itemWidth=(phoneInfo.screenW/2)-margin;
		Logger.debug("", "hight:"+itemWidth);
	}
	@Override
	public String getCacheKeyPrefix() {
		// The prefix is whatever nextPageFlag the page list holds when this is called, null
		// included.
		return getPageList().nextPageFlag;
	}
	/**
	 * Holds the views of both halves of one row, so a recycled row skips the findViewById calls.
	 * The left and right sets mirror each other field by field.
	 */
	class ViewHolder {
		LinearLayout leftItemLayout;
		LinearLayout leftClickLayout;//获取信息的时候设置点击事件
		RelativeLayout leftImageFrame;//更改背景大小
		ImageView leftBonusIcon;//标签一
		SimpleDraweeView leftImage;//商品图片
		ImageView leftTagIcon;//标签二
		TextView leftName;//商品名字
		LinearLayout leftFcoinLayout;//金币
		TextView leftFcoinText;//设置金币文字
		LinearLayout leftCoinLayout;//富豪币
		TextView leftCoinText;//设置富豪币文字
		LinearLayout rightItemLayout;//右边条目大布局
		LinearLayout rightClickLayout;//右边条目注册用的

		RelativeLayout rightImageFrame;//更改背景大小
		ImageView rightBonusIcon;//标签一
		SimpleDraweeView rightImage;//商品图片
		ImageView rightTagIcon;//标签二
		TextView rightName;//商品名字
		LinearLayout rightFcoinLayout;//金币
		TextView rightFcoinText;//设置金币文字
		LinearLayout rightCoinLayout;//富豪币
		TextView rightCoinText;//设置富豪币文字
	}
	/**
	 * Resets isCheck on every loaded item without redrawing; refreshCheckedState adds the redraw.
	 */
	public void clearCheckedState() {
		for(Goods goods:pageList.getItems()) {
			goods.isCheck=false;
		}
	}
	public void refreshCheckedState() {
		clearCheckedState();
		notifyDataSetChanged();
	}
	/** 因为一个条目需要显示两个商品图片，所以，条目总数是item总数的一半 */
	@Override
	public int getCount(){
		// Rounds up so an odd count still gets a row. For example, 5 items give 3 rows, and the
		// last row holds only item 4; an empty list gives 0.
		return (pageList.size()+1)/2;
	}
	@Override
	public Object getItem(int position) {
		// Returns the row index, not a Goods item.
		return position;
	}
	@TargetApi(8)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// On first use a new row is inflated and its views are cached in a holder stored as the
		// tag; a recycled row gets its holder back from the tag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context3).inflate(R.layout.goods_item_store, null);
			holder.leftClickLayout = (LinearLayout) convertView.findViewById(R.id.ll_o_one);//整个条目 （获取信息）
			holder.leftItemLayout = (LinearLayout) convertView.findViewById(R.id.ll_one);//整个条目
			holder.leftImageFrame = (RelativeLayout) convertView.findViewById(R.id.rl_goods);//背景框区域的大小
			holder.leftBonusIcon = (ImageView) convertView.findViewById(R.id.iv_tag1);//标签一
			holder.leftImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_gods);//商品图片
			holder.leftTagIcon = (ImageView) convertView.findViewById(R.id.iv_bj);//标签二
			holder.leftName = (TextView) convertView.findViewById(R.id.tv_gdoss_title);//名字
			holder.leftFcoinLayout = (LinearLayout) convertView.findViewById(R.id.fcoin_ly);//金币布局（获取信息）
			holder.leftFcoinText = (TextView) convertView.findViewById(R.id.tv_fcoin);//金币文字
			holder.leftCoinLayout = (LinearLayout) convertView.findViewById(R.id.coin_ly);//富豪币布局（获取信息）
			holder.leftCoinText = (TextView) convertView.findViewById(R.id.tv_coin);//富豪币文字

			holder.rightItemLayout = (LinearLayout) convertView.findViewById(R.id.ll_t_one);//整个条目（控制是否可显）
			holder.rightClickLayout = (LinearLayout) convertView.findViewById(R.id.ll_one_t);//整个条目（注册）

			holder.rightImageFrame = (RelativeLayout) convertView.findViewById(R.id.rl_goods_t);
			holder.rightBonusIcon = (ImageView) convertView.findViewById(R.id.iv_tag1_t);
			holder.rightImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_gods_t);
			holder.rightTagIcon = (ImageView) convertView.findViewById(R.id.iv_bj_t);
			holder.rightName = (TextView) convertView.findViewById(R.id.tv_gdoss_title_t);
			holder.rightFcoinLayout = (LinearLayout) convertView.findViewById(R.id.fcoin_ly_t);
			holder.rightFcoinText = (TextView) convertView.findViewById(R.id.tv_fcoin_t);
			holder.rightCoinLayout = (LinearLayout) convertView.findViewById(R.id.coin_ly_t);
			holder.rightCoinText = (TextView) convertView.findViewById(R.id.tv_coin_t);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The left item's index is twice the row index, e.g. row 3 shows items 6 and 7.
		int pos = position * 2;
		Goods bean = getItemAt(pos);
		// Both frames get new square params on every bind, the right one even when its half is
		// hidden below.
		LayoutParams layoutParams = new LayoutParams(itemWidth, itemWidth);
		//设置左边图片的宽度
		holder.leftImageFrame.setLayoutParams(layoutParams);
		LayoutParams layoutParams1 = new LayoutParams(itemWidth, itemWidth);
		//设置右边图片的宽度
		holder.rightImageFrame.setLayoutParams(layoutParams1);

		// Concatenating with "" shows a null name as the text "null" instead of failing.
		holder.leftName.setText(""+bean.getName());
		// Both price rows are hidden first and shown again only for non-zero prices, so a recycled
		// row never keeps a price from its previous item.
		holder.leftCoinLayout.setVisibility(View.GONE);
		holder.leftFcoinLayout.setVisibility(View.GONE);

		holder.leftImage.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(bean.getImgUrl())));
		holder.leftClickLayout.setOnClickListener(new GoodsPickListener(this, bean));
		holder.leftImage.setOnClickListener(new GoodsSelectListener(this, bean));
			if(bean.getPriceCoin()!=0){
				holder.leftCoinLayout.setVisibility(View.VISIBLE);
				// The coin price is followed by R.string.yuan; the fcoin price below is followed
				// by R.string.jiao.
				holder.leftCoinText.setText(formatPrice(bean.getPriceCoin())+context3.getString(R.string.yuan));
			}
			if(bean.getPriceFcoin()!=0){
				holder.leftFcoinLayout.setVisibility(View.VISIBLE);
				holder.leftFcoinText.setText(formatPrice(bean.getPriceFcoin())+context3.getString(R.string.jiao));
			}
			// The bonus badge is hidden when worth and glamour are both non-zero or both zero. It
			// shows quan_blue for worth alone and quan_red for glamour alone.
			if (bean.getAddWorth()!=0&&bean.getAddGlamour()!=0){
				holder.leftBonusIcon.setVisibility(View.GONE);
			}else if (bean.getAddWorth()!=0){
				holder.leftBonusIcon.setVisibility(View.VISIBLE);
				holder.leftBonusIcon.setImageResource(R.drawable.quan_blue);
			}else if (bean.getAddGlamour()!=0){
				holder.leftBonusIcon.setVisibility(View.VISIBLE);
				holder.leftBonusIcon.setImageResource(R.drawable.quan_red);
			}else {
				holder.leftBonusIcon.setVisibility(View.GONE);
			}
			// The badge is made visible before the switch so that each case setting an image shows
			// it. Tag 1, any tag outside 0 to 7, and a null tag hide it again.
			if (bean.getTagId()!=null){
				holder.leftTagIcon.setVisibility(View.VISIBLE);
								Logger.debug("ddddddddddd", "dddddd");
				switch (bean.getTagId()) {
					case 1:
						//正常
						Logger.debug("正常", "正常");
						holder.leftTagIcon.setVisibility(View.GONE);
						break;
					case 2:
						//新
						holder.leftTagIcon.setImageResource(R.drawable.icon_goods_new);
						break;
					case 3:
						//热
						holder.leftTagIcon.setImageResource(R.drawable.icon_hot);
						break;
					case 4:
						//魅
						holder.leftTagIcon.setImageResource(R.drawable.icon_goods_glamour);
						break;
					case 5:
						//特惠
						holder.leftTagIcon.setImageResource(R.drawable.icon_goods_sale);
						break;
					case 6:
						//限免
						holder.leftTagIcon.setImageResource(R.drawable.icon_goods_free);
						break;
					case 7:
						//独
						holder.leftTagIcon.setImageResource(R.drawable.icon_goods_only);
						break;

					case 0:
						//下架
						Logger.debug("下架", "下架");
						holder.leftTagIcon.setImageResource(R.drawable.activity_wanjia);
						break;
					default:
						holder.leftTagIcon.setVisibility(View.GONE);
				}
			}else {
				holder.leftTagIcon.setVisibility(View.GONE);
			}
		// When pos + 1 is at or past the list size there is no right item, e.g. row 2 of a 5-item
		// list, so that half is hidden.
		if(pos+1 >=pageList.size()){
			holder.rightItemLayout.setVisibility(View.GONE);
		}else{
			//当右边的条目中有对象时
			holder.rightItemLayout.setVisibility(View.VISIBLE);
			// The right item is read straight from pageList, while the left one came through
			// getItemAt.
			final Goods bean1 = pageList.get(pos+1);
			// Uses the same tag-to-badge mapping as the left half.
			if (bean1.getTagId()!=null){
				holder.rightTagIcon.setVisibility(View.VISIBLE);
				switch (bean1.getTagId()) {
					case 1:
						//正常
						holder.rightTagIcon.setVisibility(View.GONE);
						break;
					case 2:
						//新
						holder.rightTagIcon.setImageResource(R.drawable.icon_goods_new);
						break;
					case 3:
						//热
						holder.rightTagIcon.setImageResource(R.drawable.icon_hot);
						break;
					case 4:
						//魅
						holder.rightTagIcon.setImageResource(R.drawable.icon_goods_glamour);
						break;
					case 5:
						//特惠
						holder.rightTagIcon.setImageResource(R.drawable.icon_goods_sale);
						break;
					case 6:
						//限免
						holder.rightTagIcon.setImageResource(R.drawable.icon_goods_free);
						break;
					case 7:
						//独
						holder.rightTagIcon.setImageResource(R.drawable.icon_goods_only);
						break;

					case 0:
						//下架
						holder.rightTagIcon.setImageResource(R.drawable.activity_wanjia);
						break;
					default:
						holder.rightTagIcon.setVisibility(View.GONE);
						break;
				}
			}else {
				holder.rightTagIcon.setVisibility(View.GONE);
			}
			holder.rightName.setText(""+bean1.getName());
			holder.rightCoinLayout.setVisibility(View.GONE);
			holder.rightFcoinLayout.setVisibility(View.GONE);
			if(bean1.getPriceCoin()!=0){
				holder.rightCoinLayout.setVisibility(View.VISIBLE);
				holder.rightCoinText.setText(formatPrice(bean1.getPriceCoin())+context3.getString(R.string.yuan));
			}
			if(bean1.getPriceFcoin()!=0){
				holder.rightFcoinLayout.setVisibility(View.VISIBLE);
				holder.rightFcoinText.setText(formatPrice(bean1.getPriceFcoin())+context3.getString(R.string.jiao));
			}
			if (bean1.getAddWorth()!=0&&bean1.getAddGlamour()!=0){
				holder.rightBonusIcon.setVisibility(View.GONE);
			}else if (bean1.getAddWorth()!=0){
				holder.rightBonusIcon.setVisibility(View.VISIBLE);
				holder.rightBonusIcon.setImageResource(R.drawable.quan_blue);
			}else if (bean1.getAddGlamour()!=0){
				holder.rightBonusIcon.setVisibility(View.VISIBLE);
				holder.rightBonusIcon.setImageResource(R.drawable.quan_red);
			}else {
				holder.rightBonusIcon.setVisibility(View.GONE);
			}
			// The right half gets GoodsChooseListener and GoodsBuyListener, where the left half
			// gets GoodsPickListener and GoodsSelectListener.
			holder.rightClickLayout.setOnClickListener(new GoodsChooseListener(this, bean1));
			holder.rightImage.setOnClickListener(new GoodsBuyListener(this, bean1));
			holder.rightImage.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(bean1.getImgUrl())));
		}

		return convertView;
	}
	public String formatPrice(double price){
		// The pattern "#" prints no decimals and rounds half-even, so 12.5 gives "12" and 13.5
		// gives "14".
		DecimalFormat decimalFormat=new DecimalFormat("#");
		DecimalFormat df = new DecimalFormat("#");
		// At 10000 and above, the value is divided by 10000 and joined as a raw double with the
		// unit string. For example, 25000 gives "2.5" plus the unit and 10000 gives "1.0" plus the
		// unit.
		if(price >= 10000){
			String ww = (price/10000)+this.context3.getString(R.string.goods_detail_money_unit);
			return ww;
		}else{
			return decimalFormat.format(price);
		}
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public String getItemKey(Goods item) {
		// Items are keyed by their id written as a string.
		return item.getId()+"";
	}

	@Override
	public String getCacheKey() {
		// A constant, so every instance of this adapter uses the same cache key.
		return "1";
	}

}
