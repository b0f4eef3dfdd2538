/*
 * Lists question options as plain text rows. Tapping an option's text sends message 10 with that
 * QuestionOption to the handler given at construction. The tap goes through an OptionClickListener
 * wrapped in a ThrottledClickListener built with 1500. The handler is package-visible so
 * OptionClickListener can read it from the adapter.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.QuestionOption;

import java.util.List;

import core.widget.ThrottledClickListener;

public class OptionAdapter extends BaseAdapter {
    private List<QuestionOption> options;
    private Context context;
    Handler handler;

    public OptionAdapter(Context context, Handler handler, List<QuestionOption> options) {
        this.options = options;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row id is the option's own id rather than its position.
        return options.get(position).getOptionId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        OptionViewHolder holder;
        // A row is inflated only once, and its text view is cached in the tag for later binds.
        if (convertView == null) {
            holder = new OptionViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_question_option, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_option_text);
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }

        final QuestionOption option = options.get(position);
        holder.titleText.setText(option.getTitle());

        // A new listener pair is attached on every bind, so a recycled row reports the option it
        // now shows, not the one it first displayed.
        ThrottledClickListener clickListener = new ThrottledClickListener(new OptionClickListener(this, option), 1500);
        holder.titleText.setOnClickListener(clickListener);

        return convertView;
    }


    static class OptionViewHolder {
        TextView titleText;
    }


}
