/*
 * Turns push broadcasts into app actions. onReceive logs the extras, then branches on the intent
 * action. For received and opened notifications it parses the EXTRA string with Gson, parses that
 * object's msgextras field again as a second JSON document, and acts on the inner object's type
 * and url. Type 1 posts a refreshOrderlist event on the default EventBus. Opening a notification
 * also starts an activity: for type 1 the stored token picks which one, and type 2 opens a web
 * view.
 */
package com.mileno.life;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.mian.activity.MainActivity;
import com.mileno.life.mian.activity.MsgListActivity;
import com.mileno.life.utils.SharePreferenceUtil;
import com.mileno.life.webview.WebViewActivity;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "JIGUANG-Example";

    /**
     * One try block covers every step, so a null bundle, malformed JSON, a missing msgextras, type
     * or url field, or a failed startActivity is caught and logged, and the broadcast simply ends.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            Log.d(LOG_TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + extrasToString(bundle));
            String title = bundle.getString("cn.jpush.android.TITLE"); //标题
            String message = bundle.getString("cn.jpush.android.MESSAGE");//消息内容
            String extra = bundle.getString("cn.jpush.android.EXTRA"); //附加字段
            String alert = bundle.getString("cn.jpush.android.ALERT");
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(LOG_TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(LOG_TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
                // Example: EXTRA {"msgextras":"{\"type\":1}"} yields type 1 and posts the refresh
                // event; any other type does nothing on receipt.
                if (!TextUtils.isEmpty(extra)) {
                    JsonParser jsonParserMixedPush = new JsonParser();
                    JsonObject jsonObjectMixedPush = jsonParserMixedPush.parse(extra).getAsJsonObject();
                    String msgextras = jsonObjectMixedPush.get("msgextras").getAsString();
                    int type = new JsonParser().parse(msgextras).getAsJsonObject().get("type").getAsInt();
                    if (type == 1) {//1:蓝色服务及服务会话消息 2：网页
                        EventBus.getDefault().post(new MessageEventBean("refreshOrderlist"));
                    }
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                //打开自定义的Activity
                String token = SharePreferenceUtil.getString("token", "");
                if (!TextUtils.isEmpty(extra)) {
                    JsonParser jsonParserMixedNotification = new JsonParser();
                    JsonObject jsonObjectMixedNotification = jsonParserMixedNotification.parse(extra).getAsJsonObject();
                    String msgextras = jsonObjectMixedNotification.get("msgextras").getAsString();
                    JsonParser jsonParserToMsgextras = new JsonParser();
                    JsonObject jsonObjectToMsgextras = jsonParserToMsgextras.parse(msgextras).getAsJsonObject();
                    int type = jsonObjectToMsgextras.get("type").getAsInt();
                    if (type == 1) {//1:蓝色服务及会话消息
                        // Posted before the token check and before url is read, so the event still
                        // goes out even if a missing url field throws afterwards.
                        EventBus.getDefault().post(new MessageEventBean("refreshOrderlist"));
                        // An empty token, which is also the default when none is stored, leads to
                        // MainActivity with no message data; otherwise the message list opens.
                        if (TextUtils.isEmpty(token)) {
                            Intent intentMain = new Intent(context, MainActivity.class);
                            // The receiver's context is not an Activity, and Android requires
                            // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
                            intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intentMain);
                        } else {
                            Intent intentToMsgList = new Intent(context, MsgListActivity.class);
                            intentToMsgList.putExtra("msgUrl", jsonObjectToMsgextras.get("url").getAsString());
                            intentToMsgList.putExtra("type", 2);
                            // Copied after the putExtra calls, so a bundle key named msgUrl or
                            // type would replace those two values.
                            intentToMsgList.putExtras(bundle);//传入bundle
                            // With CLEAR_TOP, if the activity is already in the task, the
                            // activities above it are closed rather than another copy being
                            // stacked on top.
                            intentToMsgList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intentToMsgList);
                        }
                    } else if (type == 2) {//1:蓝色服务及会话消息 2：网页
                        // Type 2 ignores the token. Example: inner {"type":2,"url":"/a"} opens
                        // WebViewActivity with url "/a" and isMsg true.
                        Intent intentWebView = new Intent(context, WebViewActivity.class);
                        intentWebView.putExtra("isMsg", true);
                        intentWebView.putExtra("url", jsonObjectToMsgextras.get("url").getAsString());
                        intentWebView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intentWebView);
                    }
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(LOG_TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Read from the intent itself, defaulting to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(LOG_TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(LOG_TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // Logs only toString, under a tag other than LOG_TAG, so filtering on LOG_TAG does not
            // show these failures.
            Log.e("JPushReceiver", e.toString());
        }
    }

    // 打印所有的 intent extra 数据
    private static String extrasToString(Bundle bundle) {
        // Builds one line per key; NOTIFICATION_ID is read as an int and CONNECTION_CHANGE as a
        // boolean so that both print their real values.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent EXTRA adds no line, only a log entry.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(LOG_TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Uses org.json rather than Gson; each top-level key becomes its own line,
                    // e.g. {"msgextras":"x"} gives key:cn.jpush.android.EXTRA, value: [msgextras -
                    // x].
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A parse failure drops the EXTRA lines, but the loop continues with the other
                    // keys.
                    Log.e(LOG_TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }
}
