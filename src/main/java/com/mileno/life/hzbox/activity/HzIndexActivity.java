/*
 * Shows a screen with a pay button and fires an HzSDK trigger whose event name is the "action"
 * string from the launching intent. The trigger fires once by itself, on the first window focus
 * change, and again on each tap of the pay button. Both paths get their bean from getSdkBean,
 * which keeps one shared HzSDKBean whose user name and mobile both come from the stored
 * "accountname" preference. Each trigger overwrites that bean's event and listener before passing
 * it, with this activity as context, to HzSDK. The listeners only log the request outcome.
 */
package com.mileno.life.hzbox.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.hdhz.hezisdk.HzSDK;
import com.hdhz.hezisdk.bean.HzSDKBean;
import com.hdhz.hezisdk.control.HzSDKFloatView;
import com.hdhz.hezisdk.listener.HzSDKListener;
import com.hdhz.hezisdk.views.HzSDKTriggerView;
import com.mileno.lib_util.LogUtil2;
import com.mileno.life.R;
import com.mileno.life.utils.SharePreferenceUtil;

public class HzIndexActivity extends AppCompatActivity {
    /**
     * Guards onWindowFocusChanged, which runs on every focus gain and loss, so the automatic
     * trigger happens once; it is set only after triggerEvent returns without throwing.
     */
    private boolean triggered = false;
    /**
     * Cached bean reused by every trigger until getSdkBean finds it null or with an empty user
     * name and rebuilds it.
     */
    public HzSDKBean sdkBean;
    private String action;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hz_index);
        // Event name for both triggers; null when the intent has no "action" extra.
        action=getIntent().getStringExtra("action");
        bindPayButton();

    }

    /**
     * If the "accountname" preference is empty, the rebuilt bean again has an empty user name, so
     * every call creates a fresh bean.
     */
    public HzSDKBean getSdkBean(){
        if(sdkBean==null||TextUtils.isEmpty(sdkBean.getUserName())){
            sdkBean = new HzSDKBean();
            sdkBean.setUserName( SharePreferenceUtil.getString("accountname"));
            sdkBean.setMobile( SharePreferenceUtil.getString("accountname"));
        }
        return sdkBean;
    }

    /**
     * 触发事件
     * @param event 事件名
     */
    private void triggerEvent(String event) {
        HzSDKBean sdkBean = getSdkBean();
        // Event and listener are replaced on the shared bean, so it carries whatever the latest
        // trigger set.
        sdkBean.setEvent(event);
        sdkBean.setHzSDKListener(new HzSDKListener() {
            @Override
            public void requestError(String error) {
                Log.e("trigger error===>",error);
            }

            @Override
            public void requestSuccess(String msg) {
                Log.e("trigger success ===",msg);
            }

            @Override
            public void onWebViewFinish() {

            }

            @Override
            public boolean onWebViewOpen(Context context,String url) {
               return true;
            }

            @Override
            public boolean dismissWithTrigger(boolean isShowPop, HzSDKTriggerView triggerView) {
                return true;
            }

            @Override
            public void onWebViewShareClick(Context context, String title, String shareTpltId, String fromUserId, String fromUserName, String useTag) {

            }

            @Override
            public void returnFloatView(HzSDKFloatView arg0) {
                return;
            }

        });
        HzSDK.getInstance().trigger(this, sdkBean);
    }

    private void bindPayButton() {
        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Repeats triggerEvent's setup with an identical listener, so each tap re-sends
                // the event held in action.
                HzSDKBean sdkBean = getSdkBean();
                sdkBean.setEvent(action);
                sdkBean.setHzSDKListener(new HzSDKListener() {
                    @Override
                    public void requestError(String error) {
                        Log.e("trigger error===>",error);
                    }

                    @Override
                    public void requestSuccess(String msg) {
                        Log.e("trigger success ===",msg);
                    }

                    @Override
                    public void onWebViewFinish() {

                    }

                    @Override
                    public boolean onWebViewOpen(Context context,String url) {
                        return true;
                    }

                    @Override
                    public boolean dismissWithTrigger(boolean isShowPop, HzSDKTriggerView triggerView) {
                        return true;
                    }

                    @Override
                    public void onWebViewShareClick(Context context, String title, String shareTpltId, String fromUserId, String fromUserName, String useTag) {

                    }

                    @Override
                    public void returnFloatView(HzSDKFloatView arg0) {
                        return;
                    }

                });

                HzSDK.getInstance().trigger(HzIndexActivity.this, sdkBean);

            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A failing first trigger is logged and swallowed; since triggered is set only afterwards,
        // it is retried on the next focus change.
        try{
            if(!triggered) {
                triggerEvent(action);
                triggered = true;
            }
        }catch (Exception e){
            LogUtil2.logError("HzIndexActivity",e.toString());
            e.printStackTrace();
        }

    }
}
