/*
 * Backs an animated expandable list in which each GroupParam is a header row with an icon, a title
 * and an optional description. Item groups also carry an arrow that turns when they expand or
 * collapse. Children are input forms, either a bank-card form or a recharge-card form, chosen by
 * the child's childType. Their submit buttons get BankCardClickListener or
 * RechargeCardClickListener, which call back into validateBankCard or validateRecharge here. Those
 * methods post a hint on code 444 to the shared handler when input is rejected; otherwise the
 * listener posts the built card.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.GroupParam;
import com.zentafen.wetalk.custom.AnimatedExpandableListView;
import com.zentafen.wetalk.utils.CommonUtils;

import java.util.List;

/**
 * 类功能描述:
 * 可展开分组列表的适配器，子项为银行卡绑定和充值卡输入
 */
public class GroupListAdapter extends AnimatedExpandableListView.AnimatedGroupAdapter {
    /**
     * View-type values: child types select the bank or recharge layout, and group types are
     * compared in getGroupView.
     */
    private final int typeBank = 0;
    private final int typeRecharge = 1;
    private final int typeAddCard = 2;
    private final int groupTypeHeader = 0;
    private final int groupTypeItem = 1;
    private final int groupTypeFooter = 2;
    /**
     * Written only through setExpanded and read only through isExpanded; no drawing code here
     * consults it.
     */
    private boolean expanded = false;
    private Context context;
    private List<GroupParam> groups;
    /**
     * Package-visible so the click listeners in this package can post their messages through it.
     */
    Handler handler;

    public GroupListAdapter(Context context, List<GroupParam> list, Handler handler) {
        this.context = context;
        this.groups = list;
        this.handler = handler;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public int getRealChildTypeCount() {
        return 2;
    }

    @Override
    public int getRealChildType(int groupPosition, int childPosition) {
        // Maps the model's child type to a view type: 1 becomes typeBank (0), 2 becomes
        // typeRecharge (1), and any other value passes through unchanged.
        int type = groups.get(groupPosition).childList.get(childPosition).childType;
        return type == 1 ? typeBank : type == 2 ? typeRecharge : type;

    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return groups.get(groupPosition).childList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).childList.get(childPosition);

    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds reports false, so an id does not follow its
        // entry when the list changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public int getGroupType(int groupPosition) {
        int type = groups.get(groupPosition).groupType;
        // Model group type 1 maps to groupTypeHeader (0), 2 maps to groupTypeItem (1), and other
        // values pass through unchanged.
        return type == 1 ? groupTypeHeader : type == 2 ? groupTypeItem : type;

    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // The holder is stored as the view's tag, so a recycled header row skips the findViewById
        // lookups.
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.group_expand_head, null);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.wallet_icon);
            holder.titleText = (TextView) convertView.findViewById(R.id.group_title);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.group_description);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.wallet_arrow_right);
             convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        final GroupParam groupParam = (GroupParam) getGroup(groupPosition);
        holder.titleText.setText(groupParam.groupName);
        holder.avatar.setImageURI(CommonUtils.ensureHttpUrl(groupParam.imageUrl));
        // A null or empty description hides the text view with GONE, so the header shrinks instead
        // of keeping a blank line.
        if (!TextUtils.isEmpty(groupParam.groupDescribe)) {
            holder.descriptionText.setVisibility(View.VISIBLE);
            holder.descriptionText.setText(groupParam.groupDescribe);

        } else {
            holder.descriptionText.setVisibility(View.GONE);
        }
        int type = getGroupType(groupPosition);
        // Only item groups animate their arrow; header groups leave it untouched.
        if (type == groupTypeItem) {
            // The arrow's tag records its state: a non-null tag means it was last turned down. The
            // animation runs only when that tag disagrees with isExpanded, so rebinding an already
            // expanded group, for example while scrolling, does not replay the turn.
            if (isExpanded && holder.arrowIcon.getTag() == null) {
                holder.arrowIcon.setTag(new Object());
                animateIcon(holder.arrowIcon, R.anim.expand_cycle_down_180);
            } else if (!isExpanded && holder.arrowIcon.getTag() != null) {
                holder.arrowIcon.setTag(null);
                animateIcon(holder.arrowIcon, R.anim.expand_cycle_up_0);
            }
        }
        return convertView;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
         int type = getRealChildType(groupPosition, childPosition);
        RechargeHolder rechargeHolder = null;
        BankCardHolder bankCardHolder = null;

        // A recycled view is assumed to carry the holder that matches this child's type. This
        // works because the list recycles by view type, so getRealChildType must stay consistent
        // with the layouts inflated here.
        if (convertView == null) {
            if (type == typeBank) {
                convertView = LayoutInflater.from(context).inflate(R.layout.group_bank_add_card, null);
                bankCardHolder = new BankCardHolder();
                bankCardHolder.submitButton = (Button) convertView.findViewById(R.id.bank_add_submit);
                bankCardHolder.nameEdit = (EditText) convertView.findViewById(R.id.bank_add_name);
                bankCardHolder.cardEdit = (EditText) convertView.findViewById(R.id.bank_add_card);
                bankCardHolder.numberEdit = (EditText) convertView.findViewById(R.id.bank_add_number);
                bankCardHolder.phoneEdit = (EditText) convertView.findViewById(R.id.bank_add_phone);
                convertView.setTag(bankCardHolder);
            } else if (type == typeRecharge) {
                convertView = LayoutInflater.from(context).inflate(R.layout.group_expand_body, null);
                rechargeHolder = new RechargeHolder();
                rechargeHolder.submitButton = (Button) convertView.findViewById(R.id.recharge_submit);
                rechargeHolder.numberEdit = (EditText) convertView.findViewById(R.id.recharge_edit_card_number);
                rechargeHolder.passwordEdit = (EditText) convertView.findViewById(R.id.recharge_edit_card_password);
                convertView.setTag(rechargeHolder);
            }
        } else {
            if (type == typeBank) {
                bankCardHolder = (BankCardHolder) convertView.getTag();
            } else if (type == typeRecharge) {
                rechargeHolder = (RechargeHolder) convertView.getTag();
            }
        }
        //监听实现
        switch (type) {
            case 0:
                // The listener is set again on every bind and replaces any earlier one on this
                // button; it reads the holder's fields only when clicked.
                bankCardHolder.submitButton.setOnClickListener(new BankCardClickListener(this, bankCardHolder));
                break;
            case 1:
                rechargeHolder.submitButton.setOnClickListener(new RechargeCardClickListener(this, rechargeHolder));
                break;

        }


        return convertView;
    }

    private void animateIcon(ImageView icon, int animId) {
        Animation operatingAnim = AnimationUtils.loadAnimation(context, animId);
        // setFillAfter keeps the arrow at the animation's final angle; without it the icon would
        // snap back once the animation ends.
        operatingAnim.setFillAfter(true);

        icon.startAnimation(operatingAnim);
    }

    @Override
    public boolean isChildSelectable(int i, int i2) {
        // Child rows report as not selectable; input goes through their own fields and buttons.
        return false;
    }


    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }



    /**
     * Caches the header row's views, stored as that row's tag.
     */
    class GroupHolder {
        SimpleDraweeView avatar;
        TextView titleText;
        TextView descriptionText;
        ImageView arrowIcon;
    }

    /**
     * Caches the bank-card form's fields. It is package-visible because BankCardClickListener
     * reads these fields directly.
     */
    class BankCardHolder {
        Button submitButton;
        EditText nameEdit;
        EditText cardEdit;
        EditText numberEdit;
        EditText phoneEdit;

    }

    /**
     * Caches the recharge form's fields for RechargeCardClickListener.
     */
    class RechargeHolder {
        Button submitButton;
        EditText numberEdit;
        EditText passwordEdit;
    }


    /**
     * Checks the card number first and then the password, stopping at the first problem. Each must
     * be non-empty and contain only the digits 0 to 9. Example: number "123a" fails the digit
     * check, and the password is never examined. A rejection posts the hint string to the handler
     * under code 444 and returns false.
     */
    protected boolean validateRecharge(String number, String pwd) {
        String hint = null;
        //卡号检测
        if (TextUtils.isEmpty(number)) {
            hint = context.getString(R.string.enter_card_number);
        } else if (!number.matches("[0-9]+")) {
            hint = context.getString(R.string.enter_right_card_number);
        } else if (TextUtils.isEmpty(pwd)) {
            hint = context.getString(R.string.enter_pwd);
        } else if (!pwd.matches("[0-9]+")) {
            hint = context.getString(R.string.enter_right_pwd);
        }


        // hint stays null only when every check passed.
        if (!TextUtils.isEmpty(hint)) {
            // 显示提示
            handler.obtainMessage(444, hint).sendToTarget();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks in a fixed order. name, bankCard and number must each be non-empty and all digits, in
     * that order, and phone only needs to be non-empty. The first failing check picks the hint,
     * which is posted under code 444 before returning false. Example: name "12" with an empty
     * bankCard yields the enter_card_bank hint, and number and phone are never examined.
     */
    protected boolean validateBankCard(String name, String number, String phone, String bankCard) {
        String hint = null;

        if (TextUtils.isEmpty(name)) {
            hint = context.getString(R.string.enter_card_id);
        } else if (!name.matches("[0-9]+")) {
            hint = context.getString(R.string.enter_right_card_id);
        } else if (TextUtils.isEmpty(bankCard)) {
            hint = context.getString(R.string.enter_card_bank);
        } else if (!bankCard.matches("[0-9]+")) {
            hint = context.getString(R.string.enter_card_bank_correct);
        } else if (TextUtils.isEmpty(number)) {
            hint = context.getString(R.string.enter_bank_card_number);
        } else if (!number.matches("[0-9]+")) {
            hint = context.getString(R.string.enter_right_bank_card_number);
        } else if (TextUtils.isEmpty(phone)) {
            hint = context.getString(R.string.enter_card_phone);
        }

        if (!TextUtils.isEmpty(hint)) {
            // 显示提示
            handler.obtainMessage(444, hint).sendToTarget();
            return false;
        } else {
            return true;
        }
    }
}
