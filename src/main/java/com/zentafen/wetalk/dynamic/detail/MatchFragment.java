/*
 * Runs the match screen: a spinner rotates while recommended users are requested, and when the
 * response arrives the spinner, avatar and hint slide up and shrink while the persons go into a
 * ViewPager. The first successful load builds the pager adapter and MatchAnimationEndListener
 * reveals the pager; later loads started by requestMatch hide the pager, reset the views and show
 * it with the new persons 3000 ms after the response. One AnimatorSet carries both the spinner
 * rotation and the slide-out animators, so cancelling it stops both.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.BaseFragment;
import com.zentafen.wetalk.bean.MatchBean;
import com.zentafen.wetalk.custom.ScalePageTransformer;
import com.zentafen.wetalk.view.adapter.PersonsPagerAdapter;

import core.net.http.ApiResponse;
import core.net.http.HttpRequest;

public class MatchFragment extends BaseFragment {

    private AnimatorSet animatorSet;

    private TextView hintView;
    private ImageView spinnerView;
    private SimpleDraweeView headView;
    private Activity activity;

    ViewPager personPager;
    private PersonsPagerAdapter cardAdapter;
    /**
     * Static, so every instance sends and matches its responses with the same code 1.
     */
    private static int requestCode = 1;

    private long startTime;
    private int filterType = 0;
    /**
     * True until the first response or until requestMatch runs; while true, or while no adapter
     * exists, a response builds a new pager adapter.
     */
    private boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match, container, false);
        spinnerView = (ImageView) view.findViewById(R.id.iv_spinner);
        headView = (SimpleDraweeView) view.findViewById(R.id.iv_head);
        hintView = (TextView) view.findViewById(R.id.hintView);
        personPager = (ViewPager) view.findViewById(R.id.card_view_pager);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
        }
    }

    @Override
    protected void loadData(){
        startSpinner(spinnerView);
        startTime = System.currentTimeMillis();
        // The first two arguments and the age range 18 to 60 are what requestMatch replaces with
        // its own values.
        HttpRequest request = RequestFactory.getRecommendUsers(1, 0, filterType, 3, 18, 60);
        getThis();
        request.execute(this, requestCode);
        headView.setImageURI(BaseApplication.currentUser.getHeadUrl());
    }

    @Override
    public void successHC(ApiResponse response, int requestCode) {
        super.successHC(response, requestCode);
        dismissLoadingDialog();
        if (requestCode == MatchFragment.requestCode) {
            final MatchBean matchBean = new Gson().fromJson(response.getBody(), MatchBean.class);

            // 现在计算出了开始请求到接收到请求连接，和loading界面的缩回动画来说，loading界面最少显示多久
            final float spinnerEnd = 0.0f - dpToPx(activity, 420f / 2);
            // Milliseconds from sending the request to this response; it lengthens the animation
            // delay, so a slower load waits longer before the views slide.
            final long loadDuration = System.currentTimeMillis() - startTime;
            animateCardsOut(spinnerView, headView, hintView, spinnerEnd, loadDuration);

            //第一次请求数据，默认的viewpager渲染
            if (firstLoad || cardAdapter == null) {
                firstLoad = false;
                // On this path the pager's visibility is left to MatchAnimationEndListener.
                setupPager(matchBean);
            } else {
                // Later loads wait 3000 ms, then show the pager and swap in the persons only when
                // the bean is non-null with at least one person; an empty result leaves the old
                // cards.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        personPager.setVisibility(View.VISIBLE);
                        if (matchBean != null && matchBean.getPersons().size() > 0) {
                            cardAdapter.setPersons(matchBean.getPersons());
                            cardAdapter.notifyDataSetChanged();
                            if (personPager.getCurrentItem() == 0) {
                                personPager.setCurrentItem(1);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        personPager.setCurrentItem(0);
                                    }
                                }, 50);
                            } else {
                                personPager.setCurrentItem(0);
                            }

                        }
                    }
                }, 3000);
            }
        }
    }

    /**
     * Builds the adapter from the persons; the pager keeps two pages off screen on each side, 30
     * px apart, and the transformer runs with reverse drawing order.
     */
    private void setupPager(MatchBean matchBean) {
        cardAdapter = new PersonsPagerAdapter(getChildFragmentManager(), matchBean.getPersons());
        personPager.setAdapter(cardAdapter);
        personPager.setPageTransformer(true, new ScalePageTransformer());
        personPager.setOffscreenPageLimit(2);
        personPager.setPageMargin(30);
    }

    /**
     * Stops all running animations, puts the three views back to their rest state and hides the
     * pager; nothing happens if the set was never created.
     */
    @Override
    protected void onHidden() {
        super.onHidden();
        if (animatorSet != null) {
            animatorSet.cancel();
            resetViews(spinnerView, headView, hintView);
            personPager.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts the search with new filters: the old set is dropped for an empty one, so
     * startSpinner plays only a fresh rotation, and the pager stays hidden until successHC or
     * MatchAnimationEndListener shows it.
     */
    public void requestMatch(int startAge,int endAge, int filterType, int enterType) {
        firstLoad = false;
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = new AnimatorSet();
        }
        personPager.setVisibility(View.GONE);
        resetViews(spinnerView, headView, hintView);
        startTime = System.currentTimeMillis();
        startSpinner(spinnerView);
        // Arguments go in as filterType, enterType, this.filterType, 3, startAge, endAge; the
        // filterType parameter is not the field of the same name.
        HttpRequest request = RequestFactory.getRecommendUsers(filterType, enterType, this.filterType, 3, startAge, endAge);
        getThis();
        request.execute(this, requestCode);
    }

    /**
     * One turn takes 7000 ms at a constant rate and repeats until the set is cancelled; with no
     * set, it does not start.
     */
    private void startSpinner(ImageView view) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 359f);
        animator.setDuration(7000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        if (animatorSet != null) {
            animatorSet.play(animator);
            animatorSet.start();
        }
    }

    private void animateCardsOut(ImageView spinnerView,ImageView headView, View hintView, Float spinnerEnd, long loadDuration) {

        // Every animator below starts loadDuration + 1500 ms after start(); with an 800 ms load
        // that is 2300 ms, and each runs 2000 ms, ending at 4300 ms.
        final int ANIM_DURATION = 2000;

        ObjectAnimator spinScaleAnimatorX = ObjectAnimator.ofFloat(spinnerView, "scaleX", 1.0f, 0.6f);
        spinScaleAnimatorX.setStartDelay(loadDuration + 1500);
        spinScaleAnimatorX.setDuration(ANIM_DURATION);

        ObjectAnimator spinScaleAnimatorY = ObjectAnimator.ofFloat(spinnerView, "scaleY", 1.0f, 0.6f);
        spinScaleAnimatorY.setStartDelay(loadDuration + 1500);
        spinScaleAnimatorY.setDuration(ANIM_DURATION);

        ObjectAnimator spinTranslationY = ObjectAnimator.ofFloat(spinnerView, "translationY",0f,-dpToPx(activity, 135f));
        spinTranslationY.setStartDelay(loadDuration + 1500);
        spinTranslationY.setDuration(ANIM_DURATION);


        ObjectAnimator headScaleAnimatorX = ObjectAnimator.ofFloat(headView, "scaleX", 1.0f, 0.6f);
        headScaleAnimatorX.setStartDelay(loadDuration + 1500);
        headScaleAnimatorX.setDuration(ANIM_DURATION);

        ObjectAnimator headScaleAnimatorY = ObjectAnimator.ofFloat(headView, "scaleY", 1.0f, 0.6f);
        headScaleAnimatorY.setStartDelay(loadDuration + 1500);
        headScaleAnimatorY.setDuration(ANIM_DURATION);

        ObjectAnimator headTranslationY = ObjectAnimator.ofFloat(headView, "translationY",0f,-dpToPx(activity, 135f));
        headTranslationY.setStartDelay(loadDuration + 1500);
        headTranslationY.setDuration(ANIM_DURATION);


        ObjectAnimator fadeHintAnim = ObjectAnimator.ofFloat(hintView, "translationY", 0f, spinnerEnd);
        fadeHintAnim.setStartDelay(loadDuration + 1500);
        fadeHintAnim.setDuration(ANIM_DURATION);
        // Only the hint animator carries the end listener, so the pager is revealed when the hint
        // finishes.
        fadeHintAnim.addListener(new MatchAnimationEndListener(MatchFragment.this));

        // The set is still running the spinner, and start() on a running set does nothing, so the
        // spinner's run is stopped first; start() below then plays the spinner with these.
        animatorSet.cancel();
        //合并几个动画，同时执行
        animatorSet.playTogether(spinScaleAnimatorX, spinScaleAnimatorY, spinTranslationY,headScaleAnimatorX, headScaleAnimatorY, headTranslationY,fadeHintAnim);

        //真正的执行动画，会把刚刚那个一起执行
        animatorSet.start();
    }

    /**
     * Each view ends with zero translation, scale 1 and alpha 1; the alpha 0 set first is replaced
     * within the same call.
     */
    private void resetViews(ImageView spinnerView,ImageView headView, View hintView) {

        spinnerView.setTranslationX(0);
        spinnerView.setTranslationY(0);
        spinnerView.setAlpha(0f);
        spinnerView.setScaleX(1f);
        spinnerView.setScaleY(1f);
        spinnerView.setAlpha(1f);

        headView.setTranslationX(0);
        headView.setTranslationY(0);
        headView.setAlpha(0f);
        headView.setScaleX(1f);
        headView.setScaleY(1f);
        headView.setAlpha(1f);

        hintView.setTranslationX(0);
        hintView.setTranslationY(0);
        hintView.setAlpha(0f);
        hintView.setScaleX(1f);
        hintView.setScaleY(1f);
        hintView.setAlpha(1f);
    }

    /**
     * Adds 0.5 before the int cast to round positive values to the nearest pixel; 135 dp at
     * density 1.5 gives 202.5 + 0.5, so 203 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    private Handler handler = new Handler();

    /**
     * Starts true; MatchAnimationEndListener reads it and clears it when it reveals the pager.
     */
    boolean pagerPending = true;
}
