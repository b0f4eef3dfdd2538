/*
 * Shows one matched person's avatar, name and age, with an icon for their sex. newInstance stores
 * the person in the arguments under "userInfo". onActivityCreated reads it back and fills the
 * views found in onCreateView, and a tap on the avatar opens MovingDetailsActivityWeTalk for that
 * user.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.base.BaseFragment;
import com.zentafen.wetalk.bean.MatchBean;
import com.zentafen.wetalk.view.activity.MovingDetailsActivityWeTalk;

public class UserCardFragment extends BaseFragment {

    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView ageView;
    /**
     * Saved in onAttach and used to start the details screen and to load the sex icons.
     */
    private Context context;

    @Override
    protected void loadData() {

    }

    public static UserCardFragment newInstance(MatchBean.PersonsBean person) {
        UserCardFragment fragment = new UserCardFragment();
        Bundle args = new Bundle();
        args.putSerializable("userInfo", person);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments exist only when the fragment came from newInstance; a null Bundle would throw
        // here.
        Bundle b = getArguments();
        MatchBean.PersonsBean person = (MatchBean.PersonsBean) b.getSerializable("userInfo");
        if (person != null) {
            avatarView.setImageURI(Uri.parse(person.getHead_url_source()));
            nameView.setText(person.getName());
            // Appending "" hands setText a String, so a numeric age is never taken as a string
            // resource id.
            ageView.setText(person.getAge() + "");
            avatarView.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), MovingDetailsActivityWeTalk.class);

                // The id goes through its string form into a long: 1234 becomes "1234" and then
                // 1234L. A non-numeric id throws NumberFormatException.
                intent.putExtra("user_id", Long.parseLong(person.getUser_id() + ""));
                context.startActivity(intent);
            });

            //设置Cell左侧图标
            if (person.getSex() == 0) {
                // Sex 0 picks the female icon, and any other value picks the male one.
                Drawable icon = context.getDrawable(R.drawable.ic_user_card_female);
                // setCompoundDrawables draws nothing without bounds, so they are set from the
                // drawable's minimum size first.
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                ageView.setCompoundDrawables(icon, null, null, null);
            } else {
                Drawable icon = context.getDrawable(R.drawable.ic_user_card_male);
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                ageView.setCompoundDrawables(icon, null, null, null);
            }
        }


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_card, container, false);
        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.sdv_avatar);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        ageView = (TextView) rootView.findViewById(R.id.tv_age);


        return rootView;
    }


}
