/*
 * Fragment that shows a user's profile details from a PersonalHome: a horizontal strip of photos
 * or an empty layout, the user id, emotional state, job, and height and weight. newInstance stores
 * the PersonalHome both on the field and in the arguments. onActivityCreated restores it from the
 * arguments when needed and fills every view that onCreateView looked up. Tapping a photo in the
 * strip, or tapping the photo area when photos exist, stores the user id under
 * "videoAndPhoto_userId" in Preferences and opens the photo activity.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.PersonalHome;
import com.zentafen.wetalk.bean.Pic;
import com.zentafen.wetalk.custom.adapter.CustomBaseAdapter;
import com.zentafen.wetalk.view.activity.PhoneActivity;
import com.zentafen.wetalk.view.adapter.PicGridAdapter;

import common.util.Preferences;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * Package-visible so PicItemClickListener can read the user id from it.
     */
    PersonalHome personalInfo;
    private RecyclerView picRecyclerView;
    private TextView emotionText;
    private TextView idText;
    private LinearLayout picEmptyLayout;
    /**
     * Kept from onActivityCreated so onClick can check whether any photos exist.
     */
    private List<Pic> pics;
    private ImageView picIndicator;
    private TextView jobText;
    private TextView heightWeightText;

    /**
     * The PersonalHome is set on the field and also put in the arguments bundle. The field is
     * read in this class, restored from the arguments when it is null.
     */
    public static PersonalInfoFragment newInstance(PersonalHome personal) {
        PersonalInfoFragment dynamicsFragment = new PersonalInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("personalHome", personal);
        dynamicsFragment.personalInfo = personal;
        dynamicsFragment.setArguments(bundle);
        return dynamicsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_info, container, false);
        picRecyclerView = (RecyclerView) view.findViewById(R.id.rv_pic);
        ConstraintLayout picLayout = (ConstraintLayout) view.findViewById(R.id.cl_pic);
        picEmptyLayout = (LinearLayout) view.findViewById(R.id.ll_pic_empty);
        idText = (TextView) view.findViewById(R.id.tv_my_info_id);
        picIndicator = (ImageView) view.findViewById(R.id.iv_pic);
        heightWeightText = (TextView) view.findViewById(R.id.tv_info_height_weight);
        emotionText = (TextView) view.findViewById(R.id.tv_info_state);
        jobText = (TextView) view.findViewById(R.id.tv_info_occupation);
        // The whole photo area is clickable; onClick ignores taps when there are no photos.
        picLayout.setOnClickListener(this);
        return view;
    }

    /**
     * Set in onAttach. It serves as the Context for resources, the adapter and the started
     * activities, including those started by PicItemClickListener.
     */
    Activity activity;

    @Override
    public void onAttach(Context context) {
        // Throws ClassCastException if the host context is not an Activity.
        activity = (Activity) context;
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restored from the arguments only when the field is null, as after recreation. If both
        // are missing, the next line throws NullPointerException.
        if (personalInfo == null && getArguments() != null) {
            personalInfo = (PersonalHome) getArguments().getSerializable("personalHome");
        }
        pics = personalInfo.getPics();
        if (pics != null && pics.size() >= 1) {
            picRecyclerView.setVisibility(View.VISIBLE);
            picEmptyLayout.setVisibility(View.GONE);
            picIndicator.setVisibility(View.VISIBLE);
            picRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            picRecyclerView.setItemAnimator(new DefaultItemAnimator());
            CustomBaseAdapter<Pic> photoAdapter = new PicGridAdapter(activity, R.layout
                    .item_pic_grid);
            picRecyclerView.setAdapter(photoAdapter);
            // The cast requires getPics() to return an ArrayList; any other List type throws
            // ClassCastException.
            photoAdapter.setData((ArrayList<Pic>) pics);
            photoAdapter.setOnItemActionListener(new PicItemClickListener(this));
        } else {
            picEmptyLayout.setVisibility(View.VISIBLE);
            picIndicator.setVisibility(View.GONE);
            picRecyclerView.setVisibility(View.GONE);
        }

        // The id is appended through StringBuilder, so it appears after "ID:" as its decimal
        // value.
        idText.setText(new StringBuilder().append("ID:").append(personalInfo.getUser().getUserId()));
        // States 1 and 2 show the emotion label followed by a fixed string resource; every other
        // state hides the text view.
        switch (personalInfo.getUser().getEmotionalState()){
            case 1:
                emotionText.setText(new StringBuilder().append(activity.getResources().getText(R.string.emotion_text)).append(activity.getResources().getText(R.string.lianai_text)));
                break;
            case 2:
                emotionText.setText(new StringBuilder().append(activity.getResources().getText(R.string.emotion_text)).append(activity.getResources().getText(R.string.buquding_text)));
                break;
            default:
                emotionText.setVisibility(View.GONE);
        }

        // For state 0 the text becomes the label followed by the number 0, but the switch's
        // default branch has already set the view to GONE.
        if (personalInfo.getUser().getEmotionalState() == 0) {
            emotionText.setText(new StringBuilder().append(activity.getResources().getText(R.string.emotion_text)).append(personalInfo.getUser().getEmotionalState()));
        }
        // A null or empty job hides the job line; otherwise the line shows the job label followed
        // by the job.
        if (TextUtils.isEmpty(personalInfo.getUser().getJob())){
            jobText.setVisibility(View.GONE);
        }else {
            jobText.setText(new StringBuilder().append(activity.getResources().getText(R.string.job_text)).append(personalInfo.getUser().getJob()));
        }

        // Both values must be non-null for the line to show. With height 175 and weight 60, it
        // reads the label followed by "175cm,60kg".
        if (personalInfo.getUser().getHeight() == null || personalInfo.getUser().getWeight() == null){
            heightWeightText.setVisibility(View.GONE);
        }else {
            heightWeightText.setText(new StringBuilder().append(activity.getResources().getText(R.string.height_and_weight_text)).append(personalInfo.getUser().getHeight()).append("cm").append(",").append(personalInfo.getUser().getWeight()).append("kg"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cl_pic) {
            if (pics != null && pics.size() >= 1) {
                // The user id is written before the start and the intent has no extras, so the id
                // is passed only through Preferences.
                Preferences.putLong("videoAndPhoto_userId",
                        personalInfo.getUser().getUserId().longValue());
                Intent intent = new Intent(activity, PhoneActivity.class);
                activity.startActivity(intent);
            }
        }
    }
}
