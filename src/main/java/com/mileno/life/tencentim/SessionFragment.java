/*
 * Shows the conversation list and keeps it in step with login state. Every refresh goes through
 * updateView, which re-initialises the session panel, fills the fragment's own title row and
 * notification button, and shows or hides the list depending on whether a user is logged in. The
 * fragment registers on EventBus when its view is created and unregisters in onDestroy. In
 * between, a "loginSuccess" event triggers an IM login and a "TokenError" event triggers an IM
 * logout, and both paths end in another updateView. Tapping a session opens a group chat or a
 * personal chat depending on the session type.
 */
package com.mileno.life.tencentim;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.LogUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.ImmersionFragment;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.uikit.TUIKit;
import com.tencent.qcloud.uikit.business.session.model.SessionInfo;
import com.tencent.qcloud.uikit.business.session.view.SessionPanel;
import com.tencent.qcloud.uikit.business.session.view.wedgit.SessionClickListener;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;
import com.umeng.analytics.MobclickAgent;
import com.mileno.life.R;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.mian.activity.MsgListActivity;
import com.mileno.life.utils.CheckUtils;
import com.mileno.life.utils.LogUtil;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.UIHelperUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SessionFragment extends ImmersionFragment implements SessionClickListener{

    private static final String TAG = "SessionFragment";

    private View rootView;
    private SessionPanel sessionPanel;

    @Override
    public void initImmersionBar() {
        // There are two separate builder chains, each ending in init(). The first enables keyboard
        // handling, and the second fits system windows and gives the status bar the title colour
        // with dark icons.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.common_title_bar_bg)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_session, container,false);
        // onCreateView can run again after the view is destroyed while the fragment lives on.
        // EventBus throws if the same subscriber registers twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // updateView looks everything up in rootView, so it can only run after the inflate above.
        updateView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getUserVisibleHint defaults to true, so unless a pager clears it, the list is refreshed
        // on every resume.
        if(getUserVisibleHint()){
            updateView();
        }
        //友盟页面统计
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            updateView();
        }
        updateView();
    }

    /**
     * Called from view creation, resume, visibility changes and the IM login and logout callbacks,
     * so it needs rootView to be set. Each call re-fetches the panel, re-runs initDefault and
     * re-attaches both click listeners.
     */
    private void updateView(){
        LogUtil.e(TAG);
        sessionPanel = (SessionPanel) rootView.findViewById(R.id.session_panel);
        sessionPanel.initDefault();
        sessionPanel.setSessionClick(this);
        // The panel's built-in title bar is hidden because this layout supplies its own title
        // views.
        sessionPanel.mTitleBar.setVisibility(View.GONE);

        ((TextView)rootView.findViewById(R.id.tv_title_name)).setText("私信列表");
        ((ImageView)rootView.findViewById(R.id.iv_title_back)).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.tv_notify).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //通知
                Intent intent = new Intent(getActivity(), MsgListActivity.class);
                startActivity(intent);
            }
        });

        boolean isLogin = CheckUtils.checkUserIsLogin();
        // Only the session list's visibility depends on login. The title row and notification
        // button stay visible even when logged out.
        if (isLogin){
            //登陆
            sessionPanel.setVisibility(View.VISIBLE);
        }else {
            //登出
            sessionPanel.setVisibility(View.GONE);
        }
    }


    @Override
    public void onSessionClick(SessionInfo session) {
        // The peer is used as the chat id in both branches, so it is a group id or a user id
        // depending on isGroup.
        String chatId = session.getPeer();
        if (session.isGroup()){
            ChatActivity.startGroupChat(getActivity(), chatId);
        }else{
            // The stored chat icon is blanked before a personal chat opens, so a value saved for
            // an earlier chat is not left in place.
            SharePreferenceUtil.putString("IM_CHHAT_ICON", "");
            UIHelperUtils.shopChat(getActivity(), chatId, session.getTitle());
        }
    }


    // 登录
    public void loginIm(final Activity activity) {
        // If no "id" has been stored, this reads 0, and the login below is attempted as user "0"
        // with whatever "usersig" holds.
        long userId = SharePreferenceUtil.get("id", 0L);
        String token = SharePreferenceUtil.getString("usersig");

        // 未登录状态，执行登录操作
        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())){
            TUIKit.login(String.valueOf(userId), token, new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    LogUtils.e(TAG, "登录成功");
                    UIHelperUtils.setIMPush(activity);
                    updateView();
                }

                @Override
                public void onError(String module, final int errCode, final String errMsg) {
                    // A failed login is only logged, so the view keeps whatever state it had
                    // before.
                    LogUtils.e(TAG, errMsg);
                }
            });
        }else{
            updateView();
        }
    }

    // 登出
    public void logoutIm() {
        // The view is refreshed on both failure and success, so the list's visibility is
        // recomputed however the logout ends.
        TIMManager.getInstance().logout(new TIMCallBack() {

            @Override
            public void onError(int i, String s) {
                Log.d(TAG, "logout failed. code: " + i+" errmsg: " + s);
                updateView();
            }
            @Override
            public void onSuccess() {
                updateView();
            }
        });
    }

    /**
     * MAIN thread mode delivers events on the UI thread, which updateView's view changes require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBean eventBean) {
        // Switching on a String throws NullPointerException if the message is null. Messages other
        // than the three cases are ignored.
        switch (eventBean.getMessage()) {
            case "loginSuccess":
                // 登录
                loginIm(getActivity());
                break;
            case "TokenError":
                logoutIm();
                break;
            case "logout":
                // "logout" is matched but takes no action here.
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面手动统计
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
