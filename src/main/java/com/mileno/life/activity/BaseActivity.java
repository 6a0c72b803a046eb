/*
 * super.onCreate runs first, so BaseStatusBarActivity's context, status bar and address lists are
 * ready before any hook.
 */
package com.mileno.life.activity;

import android.os.Bundle;

import com.mileno.life.api.ResultCallback;

import butterknife.ButterKnife;

/**
 * 模板界面: 设置 getLayoutId() 的布局并绑定视图, 然后依次调用 initView, initData, initListener.
 * 子类自己处理请求结果 (ResultCallback), 以 simpleName 为请求标记.
 */
public abstract class BaseActivity extends BaseStatusBarActivity implements ResultCallback {

    /** 请求标记 (类名) */
    protected String simpleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so the init hooks can already use it.
        simpleName = getClass().getSimpleName();
        setContentView(getLayoutId());
        // Binding must follow setContentView, since ButterKnife looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();
}
