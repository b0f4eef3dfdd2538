/*
 * Fragment that shows up to three of a user's recent dynamics in a non-scrolling list, or an empty
 * layout when there are none. The user comes from a PersonalHome passed to newInstance. Once the
 * activity is created, the list and adapter are set up and a nearby-dynamics request for that
 * user's id is sent with action id 7. The reply reaches successHC, which parses the page, switches
 * between the empty layout and the list, keeps the first three items and hides the own-dynamics
 * button. Tapping an item opens the detail screen; the button opens the user's full dynamics.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.BaseFragment;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.PersonalHome;
import com.zentafen.wetalk.view.adapter.DynamicPhotoAdapter;

import core.net.http.ApiResponse;
import core.net.http.HttpRequest;

import org.json.JSONObject;

import java.util.ArrayList;

import others.base.bean.PageList;

public class PersonalDynamicsFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Package-visible so MyDynamicClickListener can read the user id from it.
     */
    PersonalHome personalHome;
    private DynamicPhotoAdapter adapter;
    private ImageView myDynamicButton;
    private LinearLayout emptyLayout;
    /**
     * Holds at most three dynamics; it is cleared and refilled on each successful non-empty reply.
     */
    private ArrayList<Dynamic> dynamics = new ArrayList<>();

    /**
     * The PersonalHome is set on the field and also put in the arguments bundle. The bundle is read
     * back when the field is empty after the fragment is recreated.
     */
    public static PersonalDynamicsFragment newInstance(PersonalHome personal) {
        PersonalDynamicsFragment dynamicsFragment = new PersonalDynamicsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("personalHome", personal);
        dynamicsFragment.personalHome = personal;
        dynamicsFragment.setArguments(bundle);
        return dynamicsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_dynamics, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_dynamics_empty);
        myDynamicButton = (ImageView) view.findViewById(R.id.iv_my_dynamic);
        myDynamicButton.setOnClickListener(new MyDynamicClickListener(this));
        return view;
    }

    @Override
    protected void loadData() {

    }

    /**
     * Set in onAttach, before onActivityCreated. It serves as the Context for the adapter and
     * layout manager, and DynamicItemClickListener uses it to start the detail screen.
     */
    Activity activity;

    @Override
    public void onAttach(Context context) {
        // Assumes the host context is an Activity; any other Context type throws
        // ClassCastException.
        activity = (Activity) context;
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new DynamicPhotoAdapter(activity, R.layout.item_personal_info_dynamic_photo);
        recyclerView.setLayoutManager(new NonScrollableLinearLayoutManager(this, activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // After recreation the field is null, and the PersonalHome is read back from the arguments
        // bundle.
        if (personalHome == null) {
            personalHome = (PersonalHome) getArguments().getSerializable("personalHome");
        }
        // Called with a null first argument and the user's id; the reply comes back through
        // successHC with action id 7.
        HttpRequest request = RequestFactory.getDynamicNearby(null, personalHome.getUser().getUserId());
        getThis();
        request.execute(this, 7);

        adapter.setOnItemClickListener(new DynamicItemClickListener(this));
    }

    @Override
    public void successHC(ApiResponse response, int actionId) {
        if (actionId == 7) {//最近动态
            JSONObject jsonObject = response.getJson();
            int result = jsonObject.optInt("ret");
            if (result == 0) {
                //解析动态列表
                PageList<Dynamic> dynamicPageList = ApiJsonParser.parseDynamicPage(jsonObject);
                // A null or empty page shows the empty layout, hides the list and returns before
                // the stored list or the adapter is touched, so the adapter keeps its previous
                // data.
                if (dynamicPageList != null && dynamicPageList.size() != 0) {
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                dynamics.clear();
                // Only indices 0 to 2 are copied: a page of 10 yields 3 dynamics, and a page of 2
                // yields 2.
                for (int i = 0; i < dynamicPageList.size(); i++) {
                    if (i < 3) {
                        dynamics.add(dynamicPageList.get(i));
                    }
                }
                adapter.setData(dynamics);
                // Once dynamics are shown the own-dynamics button is hidden; nothing in this class
                // makes it visible again.
                if (dynamics != null && dynamics.size() > 0) {
                    myDynamicButton.setVisibility(View.GONE);
                }
            }
        }
    }

}
