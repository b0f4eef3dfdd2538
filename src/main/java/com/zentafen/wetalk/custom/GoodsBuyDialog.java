/*
 * Modal dialog for buying a goods item, or for giving it to a user when the mode is 1, paid in
 * either coin or fcoin. The constructor inflates the layout and calls initViews. initViews fills
 * in balances and prices from BaseApplication.currentUser and the Goods, picks the starting
 * payType and binds BaseApplication.lastUser if one exists. updateButtons, run from initViews and
 * bindUser, decides whether confirm, recharge or login shows, from balance, mode and whether a
 * user is bound. Choices leave the dialog only as Handler messages sent by ButtonClickListener.
 */
package com.zentafen.wetalk.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Goods;
import com.zentafen.wetalk.bean.User;

import java.text.DecimalFormat;
import java.text.Format;

//礼物操作弹出的dialog

public class GoodsBuyDialog extends Dialog {
	/**
	 * Receives the result messages from ButtonClickListener; the confirm branch sends nothing when
	 * this is null.
	 */
	Handler handler;

	private View rootView;
	private Context context;
	private Window window = null;
	private LinearLayout checkRow;
	private CheckBox checkBox;
	public TextView priceText;
	private TextView titleText;
	public Button cancelButton, confirmButton, rechargeButton, loginButton;
	private Goods goods;
	private LinearLayout coinLayout;
	private TextView fcoinText, coinText;
	// 1: pay with coin, 0: pay with fcoin
	public int payType = 1;
	/**
	 * Display strings built in initViews; whichever price the goods lacks stays null.
	 */
	private String coinPrice, fcoinPrice;
	private LinearLayout contentLayout;
	private ButtonClickListener clickListener;
	// mode 1: give the goods to a user
	private int dialogMode;
	/**
	 * Id of the bound recipient, sent as the message object on confirm; it stays -1 until bindUser
	 * runs.
	 */
	public long userId = -1;
	/**
	 * Visibility of contentLayout read at the start of updateButtons; VISIBLE means a user is
	 * bound, which forces confirm on when the balance suffices.
	 */
	private int savedVisibility;
	/**
	 * Groups thousands, e.g. 1234567 becomes "1,234,567" in an English locale; used only for the
	 * balance labels.
	 */
	Format priceFormat = new DecimalFormat ( "#,##0" );

	/**
	 * _mode 1 sets up giving and any other value sets up buying; BaseApplication.currentUser and
	 * _goods must be non-null, since initViews reads them at once.
	 */
	public GoodsBuyDialog(final Context context, final int theme, final int _mode, final Goods _goods, Handler _handler) {
		super ( context, theme );
		this.dialogMode = _mode;
		this.context = context;
		handler = _handler;
		goods = _goods;
		// Touches outside the dialog do not dismiss it, so it closes through its buttons or the
		// back key.
		setCanceledOnTouchOutside ( false );
		rootView = LayoutInflater.from ( context )
				.inflate ( R.layout.dialog_buygoods, null );
		setContentView ( rootView );
		window = this.getWindow ();
		window.setLayout ( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );

		// Created before initViews because initViews attaches it to the buttons and the check row.
		clickListener = new ButtonClickListener ();
		initViews ( _mode );

	}

	void initViews(final int mode) {
		contentLayout = (LinearLayout) rootView.findViewById ( R.id.dialog_content );
		TextView nameText = (TextView) rootView.findViewById ( R.id.item_name );
		TextView priceTextView = (TextView) rootView.findViewById ( R.id.price_tv );
		titleText = (TextView) rootView.findViewById ( R.id.phone_gift_title_title );

		cancelButton = (Button) rootView.findViewById ( R.id.cancel_button );
		confirmButton = (Button) rootView.findViewById ( R.id.confirm_button );
		rechargeButton = (Button) rootView.findViewById ( R.id.recharge_button );
		loginButton = (Button) rootView.findViewById ( R.id.login_button );
		fcoinText = (TextView) rootView.findViewById ( R.id.fcoin_text );
		coinText = (TextView) rootView.findViewById ( R.id.coin_text );
		priceText = (TextView) rootView.findViewById ( R.id.money_tv );
		coinLayout = (LinearLayout) rootView.findViewById ( R.id.coin_layout );
		checkRow = (LinearLayout) rootView.findViewById ( R.id.checkbox_lian );
		checkBox = (CheckBox) rootView.findViewById ( R.id.checkbox );
		checkBox.setOnCheckedChangeListener ( new CheckedChangeListener ( this ) );
		checkRow.setOnClickListener ( clickListener );
		cancelButton.setOnClickListener ( clickListener );
		confirmButton.setOnClickListener ( clickListener );
		rechargeButton.setOnClickListener ( clickListener );
		// Balance labels show the full grouped amount, while goods prices go through formatPrice
		// instead.
		coinText.setText ( priceFormat.format ( BaseApplication.currentUser.getCoin () ) + context.getString ( R.string.rose_label ) );
		fcoinText.setText ( priceFormat.format ( BaseApplication.currentUser.getFcoin () ) + context.getString ( R.string.fcoin ) );
		nameText.setText ( "" + goods.getName () );
		// When both prices are set, the text reads "coin/fcoin" and coin stays preselected. With
		// only a coin price, the fcoin choice is hidden. Otherwise coin is treated as absent, its
		// choice is hidden and payType becomes 0; a goods with both prices at 0 also lands in that
		// last branch.
		if (goods.getPriceCoin () != 0d && goods.getPriceFcoin () != 0d) {
			coinPrice = formatPrice ( goods.getPriceCoin () )
					+ context.getString ( R.string.rose_label );
			fcoinPrice = "/" + formatPrice ( goods.getPriceFcoin () )
					+ context.getString ( R.string.fcoin );
		} else if (goods.getPriceCoin () != 0d && goods.getPriceFcoin () == 0d) {
			coinPrice = formatPrice ( goods.getPriceCoin () )
					+ context.getString ( R.string.rose_label );
			fcoinText.setVisibility ( View.GONE );
		} else {
			fcoinPrice = formatPrice ( goods.getPriceFcoin () )
					+ context.getString ( R.string.fcoin );
			coinText.setVisibility ( View.GONE );
			payType = 0;
		}
		// Applies the chosen payType before the mode-specific setup; the branches below run it
		// again once the confirm tag and the user are settled.
		updateButtons ();
		coinText.setOnClickListener ( new CoinClickListener ( this ) );
		fcoinText.setOnClickListener ( new FcoinClickListener ( this, mode ) );
		// coinPrice goes to one label and fcoinPrice to the other; in the coin-only case the
		// second is null.
		priceTextView.setText ( coinPrice );
		priceText.setText ( fcoinPrice );
		// setFlags replaces all paint flags with the underline flag alone, so the title is drawn
		// underlined.
		TextPaint paint = titleText.getPaint ();
		paint.setFlags ( Paint.UNDERLINE_TEXT_FLAG );
		// The confirm tag set here, "give" or "buy", is what ButtonClickListener reads to choose
		// message 412 or 411.
		if (mode == 1) {
			confirmButton.setText ( R.string.give );
			confirmButton.setTag ( "give" );
			// With no remembered user, updateButtons shows login in place of confirm when the
			// balance suffices; otherwise the remembered user is bound straight away.
			User user = BaseApplication.lastUser;
			if (user == null) {
				updateButtons ();
				loginButton.setOnClickListener ( new LoginClickListener ( this ) );
			} else {
				bindUser ( user );
			}

		} else {
			confirmButton.setText ( R.string.buy );
			confirmButton.setTag ( "buy" );
			updateButtons ();
		}
	}

	/**
	 * Stores the user's id for the confirm message and shows contentLayout with the user as its
	 * tag and the name as the title. contentLayout must be VISIBLE before updateButtons runs,
	 * because that is how updateButtons detects a bound user.
	 */
	public void bindUser(User user) {
		loginButton.setVisibility ( View.GONE );
		rechargeButton.setVisibility ( View.GONE );
		confirmButton.setVisibility ( View.VISIBLE );
		userId = user.getUserId ();
		contentLayout.setVisibility ( View.VISIBLE );
		contentLayout.setTag ( user );
		titleText.setText ( user.getName () );
		updateButtons ();

	}

	/**
	 * Highlights the selected currency and picks the action button. If the price in that currency
	 * exceeds the balance, recharge replaces confirm. Otherwise buying shows confirm, giving with
	 * no lastUser shows login, and a visible contentLayout overrides both with confirm. Example:
	 * price 500 coin, balance 300, payType 1 gives recharge. Any payType other than 0 or 1 only
	 * hides login.
	 */
	final void updateButtons() {

		loginButton.setVisibility ( View.GONE );
		if (payType == 0) {
			savedVisibility = contentLayout.getVisibility ();
			fcoinText.setBackgroundResource ( R.drawable.button_yellow_small );
			coinText.setBackgroundResource ( R.drawable.button_pink_small_unselected );
			// Compares the raw price against the fcoin balance; an equal balance counts as enough.
			if (goods.getPriceFcoin () > BaseApplication.currentUser.getFcoin ()) {
				confirmButton.setVisibility ( View.GONE );
				rechargeButton.setVisibility ( View.VISIBLE );
			} else {
				if (1 != dialogMode) {
					rechargeButton.setVisibility ( View.GONE );
					confirmButton.setVisibility ( View.VISIBLE );
				} else if (1 == dialogMode && BaseApplication.lastUser == null) {
					confirmButton.setVisibility ( View.GONE );
					rechargeButton.setVisibility ( View.GONE );
					loginButton.setVisibility ( View.VISIBLE );
				}
				if (savedVisibility == View.VISIBLE) {
					loginButton.setVisibility ( View.GONE );
					rechargeButton.setVisibility ( View.GONE );
					confirmButton.setVisibility ( View.VISIBLE );
				}
			}

		} else if (payType == 1) {
			savedVisibility = contentLayout.getVisibility ();
			fcoinText.setBackgroundResource ( R.drawable.button_pink_small_unselected );
			coinText.setBackgroundResource ( R.drawable.button_yellow_small );
			// Same decision as the fcoin branch, checked against the coin price and the coin
			// balance.
			if (this.goods.getPriceCoin () > BaseApplication.currentUser.getCoin ()) {
				confirmButton.setVisibility ( View.GONE );
				rechargeButton.setVisibility ( View.VISIBLE );
			} else {
				if (1 != dialogMode) {
					confirmButton.setVisibility ( View.VISIBLE );
					rechargeButton.setVisibility ( View.GONE );
				} else if (1 == dialogMode && BaseApplication.lastUser == null) {
					confirmButton.setVisibility ( View.GONE );
					loginButton.setVisibility ( View.VISIBLE );
					rechargeButton.setVisibility ( View.GONE );
				}
				if (savedVisibility == View.VISIBLE) {
					loginButton.setVisibility ( View.GONE );
					rechargeButton.setVisibility ( View.GONE );
					confirmButton.setVisibility ( View.VISIBLE );
				}
			}

		}
	}

	// price<10000 显示实际数字否则用万来显示
	public String formatPrice(double price) {
		// Prices under 10000 are rounded to a whole number, e.g. 250.0 gives "250". From 10000 up,
		// the value is divided by 10000 and printed as a plain double followed by the fcoin_wan
		// string, e.g. 25000 gives "2.5" plus that suffix.
		DecimalFormat df = new DecimalFormat ( "#" );// 格式化
		df = new DecimalFormat ( "#" );
		if (price >= 10000) {
			price = price / 10000;
			return price + context.getString ( R.string.fcoin_wan );
		} else {
			return df.format ( price );
		}
	}

	/**
	 * Routes clicks from the cancel, confirm and recharge buttons and from the check row; each
	 * button dismisses the dialog before reporting.
	 */
	public class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId ()) {
			case R.id.cancel_button:
				dismiss ();
				break;
			case R.id.confirm_button:
				dismiss ();
				String tag = (String) confirmButton.getTag ();
				if (handler != null) {
					// arg1 carries payType, arg2 the checkbox state as 1 or 0, and obj the boxed
					// userId, which is -1 when no user is bound.
					int number = (checkBox.isChecked ()) ? 1 : 0;
					if (TextUtils.equals ( tag, "give" )) {
						// 412: give message
						handler.obtainMessage ( 412, payType,
								number, userId ).sendToTarget ();

					} else if (TextUtils.equals ( tag, "buy" )) {
						// 411: buy message
						handler.obtainMessage ( 411, payType,
								number, userId ).sendToTarget ();
					}
				}
				break;
			// Recharge reports only payType, the currency whose balance fell short of the price.
			case R.id.recharge_button:
				dismiss ();
				// 400: recharge message
				handler.obtainMessage ( 400, payType ).sendToTarget ();
				break;
			// Clicking the row flips the checkbox, so the whole row acts as its toggle.
			case R.id.checkbox_lian:
				if (checkBox.isChecked ()) {
					checkBox.setChecked ( false );
				} else {
					checkBox.setChecked ( true );
				}
				break;
			}

		}
	}
}
