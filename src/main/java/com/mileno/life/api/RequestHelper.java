/*
 * Wraps ApiClient calls for screens: checks connectivity, shows one shared loading dialog, and
 * parses the String response into a JSONObject for a ResultCallback2. The first request overload
 * goes through ApiClient.post and hands any parsed body to getResult. requestWithToken adds the
 * saved token, goes through ApiClient.get, and treats server codes 1008 and 1009 as a lost login
 * by clearing the token and opening LoginActivity. Both call ApiClient.getInstance first so the
 * shared Retrofit exists, and their callbacks run on the main looper, where the dialog calls
 * happen.
 */
package com.mileno.life.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mileno.lib_util.LogUtil2;
import com.mileno.life.activity.LoginActivity;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.custom.LoadingDialog;
import com.mileno.life.utils.CommontUtils;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.utils.ToastUtils;
import com.mileno.life.utils.UIHelperUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestHelper {

    public static void request(final Context context, final String path, Map<String, Object> params, final ResultCallback2 callback)  {
        //判断网络是否可用
        if (!CommontUtils.isNetworkAvalible(context)) {
            // When offline, no request is sent and no dialog is shown; the caller learns of it
            // only through getInternet(false).
            ToastUtils.showShortToast(context, "网络不可用，请设置网络");
            try {
                callback.getInternet(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        showLoading(context);
        Callback<String> retrofitCallback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    RequestHelper.dismissLoading(context);
                    // Retrofit gives a null body for non-2xx responses, and that is reported
                    // through getFailure with a msg field. A body that is not a JSON object,
                    // including an empty string, lands in the catch with the same message.
                    if (response.body() != null){
                        Log.i("result==", path + "\n" + response.body());
                        callback.getResult(new JSONObject(response.body()));
                    }else {
                        callback.getFailure(new JSONObject().put("msg", "请求服务器失败，请稍后重试"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    try {
                        callback.getFailure(new JSONObject().put("msg", "请求服务器失败，请稍后重试"));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                RequestHelper.dismissLoading(context);
                try {
                    callback.getFailure(new JSONObject().put("msg", "请求服务器失败，请稍后重试"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Ensures the singleton, and with it the static retrofit that post reads, exists before
        // the call.
        ApiClient.getInstance(context);
        // The full address, ADMIN_BASE_URL followed by path, is passed as interfaceName.
        ApiClient.post(ApiUrls.ADMIN_BASE_URL, ApiUrls.ADMIN_BASE_URL + path, params, retrofitCallback);
    }

    /**
     * Same request as requestWithToken: POST form with the token added.
     */
    public static void request(final Context context, final String path, Map<String, Object> params, final boolean showLoading, final ResultCallback2 callback) {
        requestWithToken(context, path, params, showLoading, callback);
    }

    /**
     * 有token
     * @param callback
     */
    public static void requestWithToken(final Context context, final String path, Map<String, Object> params, final boolean showLoading, final ResultCallback2 callback)  {
            //判断是否有网络
            if (!CommontUtils.isNetworkAvalible(context)) {
                // Unlike the first request overload, going offline here calls no callback method,
                // so the caller receives no outcome.
                ToastUtils.showShortToast(context, "网络不可用，请设置网络");
                return;
            }
            if (showLoading) {
                RequestHelper.showLoading(context);
            }

            String phoneToken = SharePreferenceUtil.getStringSP("token", "");
            // Changes the caller's map in place: afterwards it holds the token, and a map that
            // cannot be modified throws here.
            params.put("token", phoneToken);
            // token不写入日志
            Map<String, Object> loggedParams = new HashMap<>(params);
            loggedParams.remove("token");
            LogUtil2.log("params", ApiUrls.ADMIN_BASE_URL + path+"\n"+loggedParams.toString());
            Callback<String> callback2 = new Callback<String>() {

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // The dialog is dismissed here only when this call showed it.
                        if (showLoading) {
                            RequestHelper.dismissLoading(context);
                        }
                        if (response.body() != null){
                            JSONObject jsonObject = new JSONObject(response.body());
                            LogUtil2.log("result", ApiUrls.ADMIN_BASE_URL + path+ "\n" +jsonObject.toString());
                            // getInt and getString throw if code or msg is missing, which routes
                            // the response to getFailure below. For example {"code":0,"msg":"ok"}
                            // reaches getResult, while {"code":1008,"msg":"x"} on any path except
                            // ACCOUNT_IS_VALID triggers the logout branch.
                            int errCode = jsonObject.getInt("code");
                            String errMsg = jsonObject.getString("msg");
                            // On 1008 or 1009 the session is ended: an event is posted, the stored
                            // token is cleared, and LoginActivity starts with NEW_TASK and
                            // CLEAR_TOP, which allows a non-Activity context. The caller's
                            // callback is not invoked.
                            if ((errCode == 1008 && !path.equals(ApiUrls.ACCOUNT_IS_VALID)) || (errCode == 1009 && !path.equals(ApiUrls.ACCOUNT_IS_VALID))) {
                                EventBus.getDefault().post(new MessageEventBean("TokenError"));
                                SharePreferenceUtil.setStringSP("token", "");
                                UIHelperUtils.loginOut(context);
                                ToastUtils.showShortToast(context, "请登录~~~");
                                Intent intent = new Intent();
                                intent.setClass(context, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            } else {
                                callback.getResult(jsonObject);
                            }
                        }else {
                            callback.getFailure(new JSONObject().put("msg", "请求服务器失败，请稍后重试"));
                        }
                    } catch (JSONException e) {
                        // Parse errors dismiss the dialog whatever showLoading was, and report the
                        // same msg as a missing body.
                        RequestHelper.dismissLoading(context);
                        e.printStackTrace();
                        try {
                            callback.getFailure(new JSONObject().put("msg", "请求服务器失败，请稍后重试"));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    RequestHelper.dismissLoading(context);
                    try {
                        callback.getFailure(new JSONObject().put("msg", "请求服务器失败，请稍后重试"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };


            ApiClient.getInstance(context);
            // The token-bearing params go through ApiClient.get, which enqueues them with
            // ApiService.postForm.
            ApiClient.get(ApiUrls.ADMIN_BASE_URL, path, params, callback2);
    }

 //下面是加载状态窗口的方法
    public static LoadingDialog loadingDialog;

    /**
     * Always builds a new dialog, dismissing the one held before, so the static field tracks at
     * most one dialog at a time.
     */
    public static LoadingDialog createLoadingDialog(Context content) {
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
        String pleString = "加载中...";
        loadingDialog = new LoadingDialog(content, true, pleString);
        return loadingDialog;
    }

    public synchronized static void showLoading(Context context) {
        if(context==null) return;
        // Both methods are synchronized on the class, so calls from different threads do not
        // interleave while replacing loadingDialog.
        LoadingDialog pg=createLoadingDialog(context);
        pg.show();
    }


    public synchronized static void dismissLoading(Context context) {
        if(context==null) return;
        // createLoadingDialog dismisses the dialog that is showing and then stores a fresh,
        // unshown one, so the actual closing happens there and the isShowing check below sees the
        // new dialog.
        LoadingDialog pg=createLoadingDialog(context);
        if(pg.isShowing()){
            pg.dismiss();
        }
    }
}
