/*
 * Static helpers for the signed-in user's session: checking for a stored token, handling login and
 * logout, registering the device for JPush and for Tencent IM offline push, opening IM chats,
 * firing marketing SDK triggers, and opening product pages from outside links. The methods share
 * no fields and pass state through SharePreferenceUtil keys, mainly "token", "id", "usersig" and
 * "accountname". loginSuccess runs setAlias, posts a "loginSuccess" event and calls loginIM, whose
 * success leads on to setIMPush. loginOut undoes JPush and IM, clears the stored keys, then
 * returns to MainActivity. Chats open through shopChat or getIMUserSig, and both end in
 * getIMForidentifier.
 */
package com.mileno.life.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.utils.LogUtils;
import com.hdhz.hezisdk.HzSDK;
import com.hdhz.hezisdk.bean.HzSDKBean;
import com.hdhz.hezisdk.control.HzSDKFloatView;
import com.hdhz.hezisdk.listener.HzSDKListener;
import com.hdhz.hezisdk.views.HzSDKTriggerView;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.imsdk.log.QLog;
import com.tencent.imsdk.utils.IMFunc;
import com.tencent.qcloud.uikit.TUIKit;
import com.tencent.qcloud.uikit.business.session.model.SessionInfo;
import com.tencent.qcloud.uikit.business.session.model.SessionManager;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;
import com.umeng.analytics.MobclickAgent;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.mileno.lib_util.ToastUtils2;
import com.mileno.life.api.ApiConstants;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.activity.LoginActivity;
import com.mileno.life.bean.AccountBean;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.custom.ShareDialog;
import com.mileno.life.mian.activity.MainActivity;
import com.mileno.life.shopping.activity.ShoppingProductDeatilActivity;
import com.mileno.life.tencentim.ChatActivity;
import com.mileno.life.tencentim.receiver.ThirdPushTokenMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class keeps no state beyond the log tag, so any call depends only
 * on what earlier calls wrote to SharePreferenceUtil.
 */
public class UIHelperUtils {
    private static final String TAG = "UIHelperUtils";

    /**
     * @param context  上下文
     * @description {判断是否登录}
     */
    public static boolean isLogin(Context context) {
        // An empty or missing token counts as logged out. The login screen is opened with
        // FLAG_ACTIVITY_NEW_TASK so a non-Activity context can start it. The false result tells
        // the caller to stop its own action.
        String token = SharePreferenceUtil.get("token", "");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return false;
        } else {
            return true;
        }

    }

    /**
     * @param mainActivity
     * @param jsonObject   用户信息
     * @description {登录成功}
     */
    public static void loginSuccess(Activity mainActivity, JSONObject jsonObject) {
        // The account JSON is parsed with fastjson and stored through CacheUtil. The steps after
        // this read id, usersig and nickname from SharePreferenceUtil, not from accountInfo.
        AccountBean accountInfo = JSON.parseObject(jsonObject.toString(), AccountBean.class);
        CacheUtil.saveAccountInfo(accountInfo);
        ToastUtils.showToast(mainActivity, "登录成功");
        //极光推送
        setAlias(mainActivity);
        //通知请求数据
        EventBus.getDefault().post(new MessageEventBean("loginSuccess"));
        // 登录IM
        loginIM(mainActivity);

        // 统计帐号
        MobclickAgent.onProfileSignIn(SharePreferenceUtil.get("id", 0L) + "_" + SharePreferenceUtil.get("nickname", ""));    // 友盟
    }

    /**
     * @param context
     * @description {退出登录}
     */
    public static void loginOut(Context context) {
        //极光推送
        stopJpush(context.getApplicationContext());
        // 腾讯IM登出
        logoutIM();

        // accountname is written back with its own value, so it survives logout. Password, id,
        // sig, token and profile fields are reset, and a later read of id returns 0.
        SharePreferenceUtil.setStringSP("accountname", SharePreferenceUtil.getString("accountname", ""));
        SharePreferenceUtil.setStringSP("pwd", "");
        SharePreferenceUtil.setLongSP("id", 0L);
        SharePreferenceUtil.setStringSP("usersig", "");
        SharePreferenceUtil.setStringSP("accountid", "");
        SharePreferenceUtil.setStringSP("expire", "");
        SharePreferenceUtil.setStringSP("token", "");
        SharePreferenceUtil.setStringSP("nickname", "");
        SharePreferenceUtil.setStringSP("realname", "");
        SharePreferenceUtil.setStringSP("headPic", "");
        //通知请求数据
        EventBus.getDefault().post(new MessageEventBean("logout"));
        //跳转到主界面
        Intent intent = new Intent();
        // Opens MainActivity with setBottomTab set to 0 for that activity to read. The "logout"
        // event has already been posted before this screen opens.
        intent.setClass(context, MainActivity.class);
        intent.putExtra("setBottomTab", 0);
        context.startActivity(intent);

        // 统计登出
        MobclickAgent.onProfileSignOff();
    }

    /**
     * @param context 上下文
     * @desc 设置推送标签
     */
    public static void setAlias(Context context) {
        // stopJpush stops the push service at logout. A later login therefore resumes it here
        // before the alias is set.
        JPushInterface.init(context.getApplicationContext());
        Log.i("JPush", "isPushStopped:" + JPushInterface.isPushStopped(context.getApplicationContext()));
        if (JPushInterface.isPushStopped(context.getApplicationContext())) {
            JPushInterface.resumePush(context.getApplicationContext());
        }
        // The alias is "app_" plus the stored user id, and it is also the only tag. For example,
        // id 42 gives "app_42", and a missing id falls back to 0, which gives "app_0".
        final long userId = SharePreferenceUtil.get("id", 0L);
        String alias = "app_" + userId;
        Set<String> tags = new HashSet<>();
        tags.add(alias);
        JPushInterface.setAliasAndTags(context.getApplicationContext(), alias, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String s, Set<String> set) {
                // Code 0 means success and 6002 is the timeout case. Every result is only logged,
                // and nothing is retried in this method.
                switch (code) {
                    case 0:
                        LogUtils.e(TAG, "et tag and alias success极光推送别名设置成功" + "app_" + userId);
                        break;
                    case 6002:
                        LogUtils.e(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.极光推送别名设置失败，60秒后重试");
                        break;
                    default:
                        LogUtils.e(TAG, "极光推送设置失败，Failed with errorCode = " + code);
                        break;
                }
            }
        });
    }

    /**
     * Stops push, then sets an empty alias to clear the "app_<id>" alias registered by setAlias.
     * The callback only logs.
     */
    private static void stopJpush(Context context) {
        JPushInterface.stopPush(context);
        //清空极光别名
        JPushInterface.setAlias(context, "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                Log.i("JPush", "Logout" + s);
            }
        });
    }

    /**
     * @description {获取客服的信息}
     */
    public static void getIMUserSig(final Activity activity) {
        // Despite the method name, this requests the customer-service account id with an empty
        // parameter map and the user's token. On success the "data" value becomes the chat peer.
        String findServiceId = ApiUrls.ACCOUNT_FIND_SERVICE_ID;
        HashMap<String, Object> params = new HashMap<>();
        RequestHelper.requestWithToken(activity, findServiceId, params, true, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonObject) throws JSONException {
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                // The response is a success only when code equals ApiConstants.SUCCESS_CODE. Any
                // other code shows the server's msg as a toast and opens no chat.
                if (code == ApiConstants.SUCCESS_CODE) {
                    String dataBean = jsonObject.get("data").toString();
                    String peer = dataBean;
                    //进入聊天界面
                    getIMForidentifier(activity, peer, "客服");
                } else {
                    ToastUtils2.showToast(msg);
                }
            }

            @Override
            public void getFailure(JSONObject failure) throws JSONException {
                // A failed request shows its msg as a toast. getInternet is left empty, so changes
                // in network state are ignored.
                String msg = failure.getString("msg");
                ToastUtils2.showToast(msg);
            }

            @Override
            public void getInternet(boolean isNetConnect) throws JSONException {
            }
        });
    }

    /**
     * @description {腾讯IM登录}
     */
    public static void loginIM(final Activity activity) {
        // Returns without contacting IM when no usersig is stored. The IM identifier is the
        // numeric user id as a string, so id 42 logs in as "42".
        final long userId = SharePreferenceUtil.get("id", 0L);
        final String userSig = SharePreferenceUtil.getString("usersig");
        if (userSig == null || userSig.isEmpty()) {
            return;
        }
        TUIKit.login(String.valueOf(userId), userSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtils.e(TAG, "登录成功");
                // Posts "loginSuccessIM" and only then sets up offline push. This keeps push
                // registration tied to a live IM session.
                EventBus.getDefault().post(new MessageEventBean("loginSuccessIM"));
                setIMPush(activity);
            }

            @Override
            public void onError(String module, final int errCode, final String errMsg) {
                // An IM login failure is only logged, and no event is posted.
                Log.d(TAG, "logout failed. code: " + errCode + " errmsg: " + errMsg);
            }
        });
    }

    /**
     * 累计本地会话列表中的未读消息数
     */
    public static int getUnreadTotal() {
        // Adds up the unread counts of each local conversation that SessionManager can convert.
        // Conversations that convert to null are skipped, and an empty list gives 0.
        int unreadTotal = 0;
        List<TIMConversation> list = TIMManagerExt.getInstance().getConversationList();
        List<SessionInfo> sessionInfoList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            TIMConversation conversation = list.get(i);
            SessionInfo sessionInfo = SessionManager.getInstance().TIMConversation2SessionInfo(conversation);
            if (sessionInfo != null) {
                unreadTotal += sessionInfo.getUnRead();
                sessionInfoList.add(sessionInfo);
            }
        }
        return unreadTotal;
    }

    /**
     * @description {腾讯IM登出}
     */
    public static void logoutIM() {
        // The logout result is only logged. loginOut goes on to clear the stored credentials
        // whether or not this call succeeds.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(final int code, final String errmsg) {
                Log.d(TAG, "logout failed. code: " + code + " errmsg: " + errmsg);
            }

            @Override
            public void onSuccess() {
            }
        });
    }


    /**
     * @param activity activity
     * @param chatTittle 标题
     * @description {聊天}
     */
    public static void shopChat(final Activity activity, final String peer, final String chatTittle) {
        // If IM has no logged-in user, this logs in first with the stored id and usersig, then
        // sets up push and opens the chat. An already logged-in session goes straight to the chat.
        // Unlike loginIM, there is no check for an empty usersig here.
        final long userId = SharePreferenceUtil.get("id", 0L);
        final String userSig = SharePreferenceUtil.getString("usersig");
        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            TUIKit.login(String.valueOf(userId), userSig, new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    LogUtils.e(TAG, "登录成功");
                    setIMPush(activity);
                    getIMForidentifier(activity, peer, chatTittle);
                }

                @Override
                public void onError(String module, final int errCode, final String errMsg) {
                    Log.e(TAG, errCode + " " + errMsg);
                    // On IM login failure only a toast is shown, and no chat is opened.
                    ToastUtils2.showToast("登录失败，请稍后重试");
                }
            });
        } else {
            getIMForidentifier(activity, peer, chatTittle);
        }
    }

    /**
     * Loads the profile of the single peer and opens ChatActivity with it. The success path reads
     * result.get(0), so it expects the list to hold at least one profile.
     */
    public static void getIMForidentifier(final Activity activity, final String peer, final String chatTittle) {
        List<String> users = new ArrayList<String>();
        users.add(peer);
        TIMFriendshipManager.getInstance().getUsersProfile(users, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                Log.e("111", "getUsersProfile failed: " + code + " desc");
                // A failed profile lookup shows that IM chat is not available, and no chat is
                // opened.
                ToastUtils.showToast(activity, "登录失败，还未开通IM聊天功能");
            }

            @Override
            public void onSuccess(List<TIMUserProfile> result) {
                Log.e(TAG, "getUsersProfile succ");
                for (TIMUserProfile res : result) {
                    Log.e(TAG, "identifier: " + res.getIdentifier() + " nickName: " + res.getNickName()
                            + " remark: " + "" + " faceUrl: " + res.getFaceUrl());
                }
                // Stores the peer's face URL under IM_CHHAT_ICON before the chat starts, so it is
                // in place when the chat screen opens.
                SharePreferenceUtil.putString("IM_CHHAT_ICON", result.get(0).getFaceUrl());
                //昵称为空，则使用id
                String chatTittle2 = result.get(0).getNickName();
                // The identifier replaces the nickname when the nickname is null or empty. The
                // chatTittle argument is never used as the title.
                if (TextUtils.isEmpty(result.get(0).getNickName())) {
                    chatTittle2 = result.get(0).getIdentifier();
                }
                ChatActivity.startChat(activity, peer, chatTittle2);
            }
        });
    }

    /**
     * @param mainActivity activity
     * @description {设置第三方推送}
     */
    public static void setIMPush(final Activity mainActivity) {
        // Marks the token manager as logged in and sends whatever push token it already holds to
        // TIM. Tokens from vendor SDKs arrive later and are sent again from their callbacks.
        ThirdPushTokenMgr.getInstance().setIsLogin(true);
        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();

        // Turns on offline push for the IM account, so messages can reach the device while the app
        // is not connected.
        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
        settings.setEnabled(true);
        TIMManager.getInstance().setOfflinePushSettings(settings);
        TIMMessageOfflinePushSettings m_settings = new TIMMessageOfflinePushSettings();
        m_settings.setEnabled(true);
        TIMMessageOfflinePushSettings.AndroidSettings android = new TIMMessageOfflinePushSettings.AndroidSettings();
        android.setNotifyMode(TIMMessageOfflinePushSettings.NotifyMode.Normal);
        m_settings.setAndroidSettings(android);

        // On Huawei devices this connects to HMS and asks for a push token. Both callbacks here
        // only log result codes.
        if (IMFunc.isBrandHuawei()) {
            HMSAgent.connect(mainActivity, new ConnectHandler() {
                @Override
                public void onConnect(int rst) {
                    QLog.i("huaweipush", "HMS connect end:" + rst);
                }
            });

            getHuaWeiPushToken();
        }

        if (IMFunc.isBrandVivo()) {
            PushClient.getInstance(mainActivity.getApplicationContext()).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    // For vivo, state 0 is treated as success. The registration id is then stored
                    // as the third-party token and sent to TIM, and any other state is only
                    // logged.
                    if (state == 0) {
                        String regId = PushClient.getInstance(mainActivity.getApplicationContext()).getRegId();
                        QLog.i("vivopush", "open vivo push success regId = " + regId);
                        ThirdPushTokenMgr.getInstance().setThirdPushToken(regId);
                        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                    } else {
                        QLog.i("vivopush", "open vivo push fail state = " + state);
                    }
                }
            });
        }

    }

    /**
     * Asks HMS for a token. onResult receives only a return code, which is logged.
     */
    private static void getHuaWeiPushToken() {
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rtnCode) {
                QLog.i("huaweipush", "get token: end" + rtnCode);
            }
        });
    }


    /**
     * Fetches the logged-in user's own IM profile. On success it logs the identifier, nickname and
     * face URL, and a failure is only logged.
     */
    public static void getImSelfProfile() {
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "getSelfProfile failed: " + code + " desc");
            }

            @Override
            public void onSuccess(TIMUserProfile result) {
                Log.e(TAG, "getSelfProfile succ");
                Log.e(TAG, "identifier: " + result.getIdentifier() + " nickName: " + result.getNickName()
                        + " remark: " + "" + " faceUrl: " + result.getFaceUrl());
                HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                stringObjectHashMap.put("nickname", result.getNickName());
                stringObjectHashMap.put("faceUrl", result.getFaceUrl());
            }
        });
    }

    /**
     * @param activity activity
     * @param trigger  触发点
     * @description {企业营销界面}
     */
    public static void showActive(final Activity activity, String trigger) {
        // 未登录返回
        if (!CheckUtils.checkUserIsLogin()) {
            // Users who are not logged in get no marketing trigger at all.
            return;
        }

        // Builds the user from stored account data and sets the trigger point as the SDK event.
        HzSDKBean user = getUser();
        user.setEvent(trigger);//触发点
        user.setHzSDKListener(new HzSDKListener() {

            /**
             *  某一个 触发点发布 完成 回调
             */
            @Override
            public void requestSuccess(String event) {
                // Success and error callbacks only log the event name.
                Log.e("trigger success ===", event);
            }

            /**
             * 网络请求失败
             */
            @Override
            public void requestError(String event) {
                Log.e("trigger error===>", event);
            }

            /**
             * 打开链接回调
             */
            @Override
            public boolean onWebViewOpen(Context context, String url) {
                return true;
            }

            /**
             * WebView结束回调
             */
            @Override
            public void onWebViewFinish() {

            }

            @Override
            public void returnFloatView(HzSDKFloatView floatView) {
            }

            @Override
            public boolean dismissWithTrigger(boolean dismiss, HzSDKTriggerView button) {
                return true;
            }


            @Override
            public void onWebViewShareClick(final Context activity, final String title,
                                            final String content, final String url, final String img, final String extra) {
                // Share clicks from the SDK's web page open ShareDialog with title, content, url
                // and image. The extra value is not used, and this activity parameter is the
                // Context supplied by the SDK.
                ShareDialog shareDialog = new ShareDialog(activity);
                shareDialog.setShareInfo(title, content, url, img);
                shareDialog.show();
            }
        });
        // Fires the trigger with the outer activity and the user built above.
        HzSDK.getInstance().trigger(activity, user);
    }

    /**
     * @return user
     * @description {设置SDK相关用户信息}
     */
    public static HzSDKBean getUser() {
        HzSDKBean user = new HzSDKBean();
        // Both the user name and the mobile come from "accountname", the one credential key that
        // loginOut keeps.
        user.setUserName(SharePreferenceUtil.getString("accountname"));
        user.setMobile(SharePreferenceUtil.getString("accountname"));
        return user;
    }

    /**
     * @param useModel useModel
     * @return type   是否为优惠券模块
     * @description {是否为优惠券模块}
     */
    public static boolean isCouponModule(String useModel) {
        // Returns true only for the seven codes listed below. For example, "1013" gives true and
        // "1010" gives false. useModel must not be null, because a Java switch on a null String
        // throws NullPointerException.
        boolean isCouponModule = false;

        switch (useModel) {
            case "1009":
            case "1007":
            case "1016":
            case "1014":
            case "1013":
            case "1100":
            case "1109":
                isCouponModule = true;
                break;
        }
        return isCouponModule;
    }


    /**
     * @param context   上下文
     * @param produceId 商品Id
     * @description {跳转商品详情}
     */
    public static void thirdOpenApp(Context context, int jumpUrlType, String produceId) {
        // Only jumpUrlType 1 is handled, and any other type does nothing. The product id must be
        // non-null, non-empty, not the literal "null" and parseable as a long. For example,
        // "12345" becomes 12345L under the "id" extra.
        if (jumpUrlType == 1) {
            if (produceId != null && !produceId.isEmpty() && !produceId.equals("null")) {
                Intent intentGoodsDetail = new Intent(context, ShoppingProductDeatilActivity.class);
                intentGoodsDetail.putExtra("id", Long.parseLong(produceId));
                context.startActivity(intentGoodsDetail);
            }
        }
    }

}
