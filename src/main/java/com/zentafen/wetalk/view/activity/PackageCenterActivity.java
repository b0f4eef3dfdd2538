/*
 * Lists the goods the user owns, by category, and lets the user act on one item or on the marked
 * ones. onCreate builds the drop-down names from categoryOrder and shows category 0. A drop-down
 * pick, the actions on a tapped item and the chosen gift receiver become messages to
 * PackageCenterHandler; answers come back to successHC under the same numbers, which shows the
 * next step or a toast and reloads the list in a new fragment that shares goodsAdapter.
 * selectedGoods, targetUser and the isCheck marks on the adapter's goods are the state these steps
 * share.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.Goods;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.dialog.MessageDialog;
import com.zentafen.wetalk.dynamic.detail.GoodsListFragment2;
import com.zentafen.wetalk.view.adapter.GoodsGridAdapter;
import com.zentafen.wetalk.view.adapter.StringListAdapter;

import core.net.http.ApiResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

import others.base.bean.PageList;

/**
 * My package: the goods I own, one mall category at a time (picked from the title's drop-down).
 * Tapping a goods item offers to wear it (662), take it off (661), give it to someone I follow
 * (663, then a gift message to them) or mark it for recycling; the recycle button sells the
 * marked items back (601 account check, confirm, 602).
 */
public class PackageCenterActivity extends WetalkBaseActivity {

    /**
     * Request code for ChoiceFollowActivity, checked in onActivityResult.
     */
    private static final int REQUEST_CHOOSE_USER = 1;

    /** Category ids in the order of the drop-down; 0 lists every category. */
    int[] categoryOrder = {0, 1, 6, 3, 7, 5, 4, 2, 8, 9, 10, 11, 12};
    /**
     * Names in drop-down order: categoryNames.get(i) is the name of categoryOrder[i].
     */
    List<String> categoryNames;
    /** Drop-down position picked last; -1 until one is picked. */
    int pendingGoodsIndex = -1;
    /** Category id of the list on screen. */
    int currentPageIndex = 0;

    View filterLayout;
    TextView titleText;
    ImageView arrowImage;
    PopupWindow filterPopup;

    PackageGoodsAdapter goodsAdapter;
    Goods selectedGoods;
    User targetUser;

    /**
     * Built with this activity; the drop-down adapter and the give flow send their messages to it.
     */
    private final Handler handler = new PackageCenterHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_center);
        findViewById(R.id.package_back).setOnClickListener(new PackageFinishListener(this));
        filterLayout = findViewById(R.id.package_filter_layout);
        titleText = (TextView) findViewById(R.id.package_filter_title);
        arrowImage = (ImageView) findViewById(R.id.package_filter_arrow);
        filterLayout.setOnClickListener(new PackageDropdownListener(this));
        findViewById(R.id.package_recycle).setOnClickListener(new PackageRecycleListener(this));

        // The names are the mall's category names, taken by category id.
        String[] mallCategories = getResources().getStringArray(R.array.wetalk_mall_menu);
        categoryNames = new ArrayList<String>();
        for (int category : categoryOrder) {
            // Example: position 2 holds category 6, so its name is mallCategories[6]; the array
            // needs an entry for the largest id, 12.
            categoryNames.add(category == 0 ? getString(R.string.goods_type_all) : mallCategories[category]);
        }
        // Matches currentPageIndex 0, which is shown below.
        titleText.setText(R.string.goods_type_all);

        // The adapter starts with an empty page list and lives as long as the activity; every
        // fragment made by loadGoodsFragment() reuses it, and taps on its items go to
        // GoodsTapHandler.
        goodsAdapter = new PackageGoodsAdapter(this, new PageList<Goods>(), new GoodsTapHandler());
        loadGoodsFragment(currentPageIndex);
    }

    /** Shows my goods of the category (0: all) in a fresh list. */
    void loadGoodsFragment(int category) {
        GoodsListFragment2 fragment = new GoodsListFragment2(goodsAdapter, BaseApplication.getUserId(), category);
        // replace() puts a new fragment in place of the previous one, which is how each successful
        // request reloads the list.
        getSupportFragmentManager().beginTransaction().replace(R.id.package_goods_frame, fragment).commit();
    }

    /** The category drop-down; a pick goes to PackageCenterHandler as message 443. */
    PopupWindow createFilterPopup() {
        ListView listView = new ListView(this);
        listView.setAdapter(new StringListAdapter(this, handler, categoryNames));
        // The true argument makes the popup focusable, so it takes the back key and taps outside
        // it.
        filterPopup = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        filterPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        filterPopup.setOutsideTouchable(true);
        // PackageDismissListener runs however the popup closes, by a pick or by a tap outside.
        filterPopup.setOnDismissListener(new PackageDismissListener(this));
        return filterPopup;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser, or one that returns no data, does nothing.
        if (requestCode == REQUEST_CHOOSE_USER && resultCode == RESULT_OK && data != null) {
            User user = (User) data.getSerializableExtra("user");
            if (user != null) {
                // Given under my name: privacy level 0.
                handler.obtainMessage(663, 0, 0, user).sendToTarget();
            }
        }
    }

    @Override
    public void successHC(ApiResponse response, int flag) {
        // The progress dialog closes for every answer, success or not.
        dismissDialog();
        JSONObject json = response.getJson();
        // Example: ret 1 shows the server's msg and neither reloads nor continues the flow.
        if (json.optInt("ret") != 0) {
            showToast("" + json.optString("msg"));
            return;
        }
        switch (flag) {
            // 601 is the account check; only its success opens the confirm dialog, whose commit
            // button leads on to 602.
            case 601:
                showRecycleDialog();
                break;
            case 602:
                showToast(getString(R.string.package_recycle_done));
                loadGoodsFragment(currentPageIndex);
                break;
            // Wear and take-off share one toast and one reload.
            case 661:
            case 662:
                showToast(getString(R.string.package_wear_done));
                loadGoodsFragment(currentPageIndex);
                break;
            case 663:
                // The gift message is sent before the reload and needs selectedGoods and
                // targetUser still set from this flow.
                sendGiftMessage();
                loadGoodsFragment(currentPageIndex);
                break;
            default:
                break;
        }
    }

    private void showRecycleDialog() {
        MessageDialog dialog = new MessageDialog(getThis(), R.style.dialog);
        // The count is the number of goods marked at this moment; three marked goods put 3 in the
        // confirm text.
        dialog.titleView.setText(getString(R.string.package_recycle_confirm, goodsAdapter.getSelection().getCount()));
        // The left button cancels; the right one commits the recycle.
        dialog.leftButton.setOnClickListener(new PackageCancelListener(this, dialog));
        dialog.rightButton.setOnClickListener(new RecycleCommitListener(this, dialog));
        dialog.show();
    }

    /** Tells the receiver of a given goods item about it in a private chat. */
    private void sendGiftMessage() {
        // The goods' name, a fixed greeting string and the goods' image URL make up the rich
        // message.
        RichContentMessage message = RichContentMessage.obtain(selectedGoods.getName(),
                getString(R.string.send_a_hello_gift), selectedGoods.getImgUrl());
        // The receiver's id is sent as text, so getUserId() must not be null here; the two empty
        // strings are the extra text fields, and the send result goes to PackageSendCallback.
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                "" + targetUser.getUserId().longValue(), message, "", "", new PackageSendCallback(this), null);
    }

    /** A tapped goods item (message 555 from the grid) becomes selectedGoods and gets the action list. */
    class GoodsTapHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored.
            if (msg.what == 555) {
                selectedGoods = (Goods) msg.obj;
                // The order of this array is the which index in GoodsActionListener; the last
                // entry reads unmark or mark from the item's current isCheck.
                String[] actions = {getString(R.string.package_action_wear), getString(R.string.package_action_take_off),
                        getString(R.string.give), getString(selectedGoods.isCheck ? R.string.package_action_unmark : R.string.package_action_mark)};
                showListDialog(selectedGoods.getName(), actions, new GoodsActionListener());
            }
        }
    }

    class GoodsActionListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    // Wear is 662 and take-off 661, the reverse of their order in the list.
                    handler.sendEmptyMessage(662);
                    break;
                case 1:
                    handler.sendEmptyMessage(661);
                    break;
                case 2:
                    // The chosen user comes back through onActivityResult with
                    // REQUEST_CHOOSE_USER.
                    Intent intent = new Intent(getThis(), ChoiceFollowActivity.class);
                    intent.putExtra("good_object", selectedGoods);
                    startActivityForResult(intent, REQUEST_CHOOSE_USER);
                    break;
                case 3:
                    // Marking only flips the flag on the item in memory; nothing is sent until the
                    // recycle button.
                    selectedGoods.isCheck = !selectedGoods.isCheck;
                    // Redraws the rows so the background shows the new mark.
                    goodsAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /** The goods grid, with the items marked for recycling highlighted. */
    class PackageGoodsAdapter extends GoodsGridAdapter {

        PackageGoodsAdapter(Context context, PageList<Goods> goodsPage, Handler handler) {
            super(context, goodsPage, handler);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row holds three cells; the base adapter fills them, and this override only sets
            // the mark background.
            View row = super.getView(position, convertView, parent);
            int[] cellIds = {R.id.goods_item_layout1, R.id.goods_item_layout2, R.id.goods_item_layout3};
            for (int i = 0; i < cellIds.length; i++) {
                // Example: row 2, cell 1 is goods 7; with 8 goods, row 2 cell 2 would be goods 8,
                // past the end, and gets no background.
                int index = position * 3 + i;
                boolean marked = index < getPageList().size() && getItemAt(index).isCheck;
                // Resource 0 clears the background, which a reused row needs when its cell is no
                // longer marked.
                row.findViewById(cellIds[i]).setBackgroundResource(marked ? R.drawable.bg_goods_item_selected : 0);
            }
            return row;
        }

        /** The items marked for recycling. */
        Selection getSelection() {
            // Built fresh from the whole page list on each call, so it reflects the current marks.
            Vector<Goods> marked = new Vector<Goods>();
            for (Goods goods : getPageList().getList()) {
                if (goods.isCheck) {
                    marked.add(goods);
                }
            }
            return new Selection(marked);
        }

        /**
         * Same result as getSelection().
         */
        Selection getSelected() {
            return getSelection();
        }
    }

    /**
     * Wraps the marked goods for the confirm dialog and the recycle request.
     */
    static class Selection {
        private final Vector<Goods> goods;

        Selection(Vector<Goods> goods) {
            this.goods = goods;
        }

        int getCount() {
            return goods.size();
        }

        /** The marked goods, as recycleClothes takes them. */
        Vector<Goods> getIds() {
            return goods;
        }
    }
}
