/*
 * Base fragment built on ImmersionFragment that inflates the layout a subclass names in
 * getLayoutId. Once the view exists it runs initData, initView and initListener, in that order. It
 * also reports page start and end to Umeng's MobclickAgent on resume, on pause and on hidden
 * changes. Subclasses override only the empty init hooks they need.
 */
package com.mileno.life.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.barlibrary.ImmersionFragment;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseStatusBarFragment extends ImmersionFragment {
    protected View rootView;
    protected Activity activity;
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Precondition: the host context must be an Activity, or this cast throws
        // ClassCastException.
        activity = (Activity) context;
        this.context=context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    protected abstract int getLayoutId();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs before initView, so subclass state is prepared before the views are set
        // up.
        initData();
        initView();
        initListener();
    }

    protected void initView() {

    }

    protected void initData() {

    }

    protected void initListener() {

    }
    /*
    *umeng 统计
    * */
    @Override
    public void onResume() {
        super.onResume();
        // The page name is the runtime subclass's simple name, so each subclass is tracked as its
        // own page.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(getContext());
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(getContext());
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding through a fragment transaction does not call onResume or onPause, so
        // the same start and end reporting is repeated here.
        if (!hidden) {
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
            MobclickAgent.onResume(getContext());
        } else {
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
            MobclickAgent.onPause(getContext());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
