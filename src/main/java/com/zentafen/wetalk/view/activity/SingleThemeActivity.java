/*
 * Hosts one theme's list of hot places inside a HotPlaceFragment and keeps each entry's want-to-go
 * state in step with the screen that was opened from it. The theme id comes from the launch intent
 * or, after recreation, from the saved bundle. onCreate must run setContentView before
 * initFragment, because the fragment is placed into R.id.fragment_container. The adapter and this
 * activity share the same hotPlaces PageList and the main-thread handler. onActivityResult edits
 * that list in place and refreshes the adapter, and interest requests go out under tag 201, which
 * successHC handles.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.HotPlace;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.dynamic.detail.HotPlaceFragment;
import com.zentafen.wetalk.view.adapter.HotPlaceAdapter;

import core.net.http.ApiResponse;
import common.util.Logger;
import common.util.Preferences;

import java.util.List;

import org.json.JSONObject;

import others.base.bean.PageList;

public class SingleThemeActivity extends WetalkBaseActivity{
    private ImageView closeButton;

    private CloseClickListener closeListener=new CloseClickListener();
    /**
     * Bound to the main looper and handed to the adapter, so messages it posts are handled on the
     * UI thread.
     */
    private Handler mHandler=new SingleThemeHandler(this, Looper.getMainLooper());

    private HotPlaceFragment themeFragment;
    HotPlaceAdapter themeAdapter;
    /**
     * The adapter gets this same object, so in-place edits here show up after
     * notifyDataSetChanged.
     */
    PageList<HotPlace> hotPlaces=new PageList<>();
    private FragmentTransaction fragmentTransaction;
    private RelativeLayout fragmentContainer;
    private String themeId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeId=getIntent().getStringExtra("theme_id");
        // The extra is missing when the activity is recreated from saved state, so the id is
        // restored under the key written in onSaveInstanceState.
        if (themeId==null&&savedInstanceState!=null){
            themeId=savedInstanceState.getString("yk_single_theme_themeId");
        }
        setContentView(R.layout.activity_single_theme);
        initData();
        initView();
        initFragment(themeId);
    }


    private void initFragment(String themeId){
        // The key suffix uses the themeId field, not the parameter; both hold the same value when
        // called from onCreate.
        themeAdapter=new HotPlaceAdapter(getThis(),hotPlaces,mHandler,"child_themes"+this.themeId);
        themeFragment=new HotPlaceFragment(themeAdapter,themeId,"child_themes"+this.themeId);
        fragmentTransaction=getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container,themeFragment);
        // Lets the commit go ahead even after state has been saved, at the cost of the transaction
        // possibly being lost on restore.
        fragmentTransaction.commitAllowingStateLoss();

    }

    private void initView(){
        fragmentContainer=(RelativeLayout)findViewById(R.id.fragment_container);
        closeButton=(ImageView)findViewById(R.id.close);
        closeButton.setOnClickListener(closeListener);
    }

    class CloseClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.close:
                    finish();
                    break;
            }
        }
    }

    private void initData(){

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("yk_single_theme_themeId",themeId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled; data is read without a null check.
        if (requestCode==1&&resultCode==RESULT_OK){
            boolean goState=data.getBooleanExtra("hasInterest",false);
            // The row index to refresh is read from Preferences under "refresh_index"; the default
            // -1 means nothing to refresh.
            int index= Preferences.getInt("refresh_index",-1);
            // The size check keeps get(index) in range, e.g. index 5 with only 5 items is skipped.
            if (index!=-1&&hotPlaces.getList().size()>index){
                //等于-1不刷新
                HotPlace hotPlace=(HotPlace)hotPlaces.getList().get(index);
                // Nothing changes unless the returned state differs from the item's current isGo
                // value.
                if (goState!=hotPlace.isGo()){
                    // Removing and re-adding at the same index keeps the row's position; e.g.
                    // index 2 stays at 2 after the update.
                    hotPlaces.remove(index);
                    hotPlace.setGo(goState);
                    Logger.d("xxx",goState+"  "+index);
                    if (goState){
                        //新增
                        Logger.d("xxx","add");
                        hotPlaces.getList().add(index,updateInterests(hotPlace,"add"));
                    }else {
                        //移除
                        Logger.d("xxx","remove");
                        hotPlaces.getList().add(index,updateInterests(hotPlace,"remove"));
                    }
                    // The same list is set again and the whole adapter is redrawn.
                    themeAdapter.setPageList(hotPlaces);
                    themeAdapter.notifyDataSetChanged();

                }
            }
        }
    }

    @Override
    public void successHC(ApiResponse response, int tag) {
        JSONObject data=response.getJson();
        switch (tag){
            case 201:
                dismissDialog();
                if (data.optInt("ret")==0){
                    Logger.d("xxx","想去请求成功");
                }else {
                    showToast(data.optString("msg"));
                }
                break;
        }
    }

    /**
     * 设置想去
     * @param targetHotPlace
     * @param action
     */
    protected HotPlace updateInterests(HotPlace targetHotPlace,String action){
        // The user list is changed in place and set back on the same object.
        List<User> users=targetHotPlace.getInterests();
        if ("remove".equals(action)){
            //移除想去
            for (int i = 0; i < users.size(); i++) {
                // Ids are compared with longValue(), because == on two Long objects would compare
                // references.
                if (BaseApplication.currentUser.getUserId().longValue()==users.get(i).getUserId().longValue()){
                    // Only the first matching entry is removed, so the count drops by exactly one,
                    // e.g. 4 becomes 3; if no match is found the count is left as it was.
                    users.remove(i);
                    targetHotPlace.setInterestNum(targetHotPlace.getInterestNum()-1);
                    Logger.d("xxx","-1操作     "+users.size());
                    break;
                }
            }
        }else if ("add".equals(action)){
            //添加想去
            users.add(0,BaseApplication.currentUser);
            targetHotPlace.setInterestNum(targetHotPlace.getInterestNum()+1);
        }
        targetHotPlace.setInterests(users);
        return targetHotPlace;
    }

    /**
     * 关注或取消关注
     * @param isGo
     * @param hotPlaceId
     */
    protected void sendInterestRequest(String isGo,long hotPlaceId){
        // A "remove" action sends type 1 and "add" sends type 0, both under tag 201; any other
        // string sends nothing.
        if ("remove".equals(isGo)){
            //移除想去
            RequestFactory.setThemeType(hotPlaceId,1).send(getThis(), 201);
        }else if ("add".equals(isGo)){
            //添加想去
            RequestFactory.setThemeType(hotPlaceId,0).send(getThis(), 201);
        }
    }
}
