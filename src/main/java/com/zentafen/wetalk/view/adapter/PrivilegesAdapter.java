/*
 * Shows a list of Privileges as rows with a remote icon and a title. Views are reused through a
 * holder stored in each row's tag. getItem hands back the Privileges object, and ids equal
 * positions. Nothing here reacts to taps.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Privileges;

import java.util.List;

public class PrivilegesAdapter extends BaseAdapter {
    private Context context;
    private List<Privileges> privilegesList;

    private class PrivilegesViewHolder {
        SimpleDraweeView icon;
        TextView titleText;

        private PrivilegesViewHolder() {
        }
    }

    public PrivilegesAdapter(Context context2, List<Privileges> list, Handler handler) {
        // Stored by reference; the adapter copies nothing.
        this.privilegesList = list;
        this.context = context2;
    }

    @Override
    public int getCount() {
        return this.privilegesList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.privilegesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrivilegesViewHolder holder;
        // Only a fresh row is inflated and has its two views looked up; later binds read the
        // holder from the tag.
        if (convertView == null) {
            holder = new PrivilegesViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.privileges_item, null);
            holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.icon);
            holder.titleText = (TextView) convertView.findViewById(R.id.privilege_title_text);
            convertView.setTag(holder);
        } else {
            holder = (PrivilegesViewHolder) convertView.getTag();
        }
        Privileges privileges = this.privilegesList.get(position);
        // Passes the image string straight to the drawee view, which loads it as a URI; unlike
        // DateThemeAdapter, this code adds no http prefix.
        holder.icon.setImageURI(privileges.getImg());
        holder.titleText.setText(privileges.getTitle());
        return convertView;
    }
}
