/*
 * Popup that lists presents in a grid, remembers one tapped choice and reports presses of the
 * confirm button to its listeners. It is made through Builder, which supplies the activity,
 * layout, size and animation. The constructor inflates the layout, wires the grid to the inner
 * PresentAdapter and hooks up the confirm button. Callers then fill it with setPresents and
 * setBalance, show it, and on confirm read getSelectedPresent. selectedPosition is the only
 * selection state and is shared by the click handler, the adapter's highlight and
 * getSelectedPresent.
 */
package com.zentafen.wetalk.custom.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Present;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift picker popup. Its layout (set on the Builder) holds a GridView present_list with the
 * presents, a TextView present_balance with the user's coins and a present_confirm button. A tap
 * selects a present; the confirm button tells the listeners, which read getSelectedPresent().
 */
public class PresentPopup extends PopupWindow {

    private final Context context;
    private final List<Present> presents = new ArrayList<>();
    private final PresentAdapter adapter = new PresentAdapter();
    private final TextView balanceText;
    /**
     * -1 means nothing is chosen; setPresents resets it, so a position from an old list never
     * picks an item of the new one.
     */
    private int selectedPosition = -1;
    private PresentListener listener;
    private PresentSelectListener selectListener;

    public interface PresentListener {
        void onConfirm();
    }

    public interface PresentSelectListener {
        void onPresentSelected();
    }

    PresentPopup(Builder builder) {
        // Inflated with no parent, so the layout root's params are not applied; the popup size
        // comes from the Builder and is 0 for any dimension left unset.
        super(LayoutInflater.from(builder.activity).inflate(builder.contentLayout, null),
                builder.width, builder.height);
        context = builder.activity;
        setAnimationStyle(builder.animationStyle);
        setOutsideTouchable(true);
        setFocusable(true);
        // A background lets a touch outside close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View content = getContentView();
        // The layout must contain present_list, present_balance and present_confirm; a missing id
        // gives null, and the calls below then throw.
        GridView grid = (GridView) content.findViewById(R.id.present_list);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                // Redraws every cell, so the old highlight is cleared and the new one shown.
                adapter.notifyDataSetChanged();
            }
        });
        balanceText = (TextView) content.findViewById(R.id.present_balance);
        content.findViewById(R.id.present_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                if (selectListener != null) {
                    selectListener.onPresentSelected();
                }
            }
        });
    }

    public void setPresents(List<Present> presents) {
        this.presents.clear();
        // Copies into the popup's own list, so later changes to the caller's list don't reach the
        // grid.
        this.presents.addAll(presents);
        selectedPosition = -1;
        adapter.notifyDataSetChanged();
    }

    /** The present tapped last, or null. */
    public Present getSelectedPresent() {
        return selectedPosition >= 0 && selectedPosition < presents.size()
                ? presents.get(selectedPosition) : null;
    }

    /** Shows the user's coins. */
    public void setBalance(String balance) {
        balanceText.setText(balance);
    }

    public void setPriceText(String price) {
        // Same as setBalance: the text goes into the balance view.
        setBalance(price);
    }

    public void setListener(PresentListener listener) {
        this.listener = listener;
    }

    public void setSelectListener(PresentSelectListener listener) {
        selectListener = listener;
    }

    public void showAt(View parent, int gravity, int x, int y) {
        showAtLocation(parent, gravity, x, y);
    }

    public void close() {
        dismiss();
    }

    public boolean isOpen() {
        return isShowing();
    }

    /** One cell per present: its picture, name and price; the selected one is highlighted. */
    private class PresentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return presents.size();
        }

        @Override
        public Present getItem(int position) {
            return presents.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the present's own id rather than its position.
            return presents.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 48 dp converted to pixels for the picture, for example 144 px at density 3.
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            SimpleDraweeView image = new SimpleDraweeView(context);
            cell.addView(image, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            TextView price = new TextView(context);
            cell.addView(name);
            cell.addView(price);
            Present present = presents.get(position);
            image.setImageURI(present.getImgUrl());
            name.setText(present.getName());
            price.setText(String.valueOf(present.getfCoin()));
            // The highlight follows selectedPosition, which is why a tap has to refresh the
            // adapter.
            cell.setBackgroundColor(position == selectedPosition ? Color.LTGRAY : Color.TRANSPARENT);
            return cell;
        }
    }

    /**
     * Collects the popup's settings; any field left unset stays 0, and build hands all of them to
     * the constructor.
     */
    public static class Builder {
        private final Activity activity;
        private int contentLayout;
        private int width;
        private int height;
        private int animationStyle;

        /**
         * The activity is the context for inflating the layout and for the cells the adapter
         * builds.
         */
        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentLayout(int contentLayout) {
            this.contentLayout = contentLayout;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public PresentPopup build() {
            return new PresentPopup(this);
        }
    }
}
