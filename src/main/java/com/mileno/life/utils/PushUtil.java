/*
 * A single process-wide instance observes MessageEvent and turns each incoming TIMMessage into a
 * system notification. update hands a message to PushNotify, which first posts "refreshMsgIm" on
 * EventBus. It then drops self-sent messages, messages outside group or C2C chats, muted ones, and
 * any that arrive while sending is switched off. For the rest it fetches the sender's profile
 * asynchronously and builds the notification in the callback. reset cancels the shown notification
 * and blocks new ones until resetSend is called, and every notification uses the same id, so a new
 * one replaces the previous one.
 */
package com.mileno.life.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.blankj.utilcode.utils.LogUtils;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfoUtil;
import com.mileno.life.R;
import com.mileno.life.bean.MessageEvent;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.global.MyApplication;
import com.mileno.life.tencentim.ChatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;

public class PushUtil implements Observer {
    private final static String TAG = "PushUtil";

    /**
     * Created when the class is first used, and from then on it stays registered as a MessageEvent
     * observer through its constructor.
     */
    private static PushUtil instance = new PushUtil();

    private static int pushNum;

    public static PushUtil getInstance() {
        return instance;
    }

    /**
     * Starts true, so notifications show until reset clears the flag; resetSend sets it again.
     */
    private boolean isSend = true;

    /**
     * The same id is used by notify and cancel, giving a single notification slot.
     */
    private final int pushId = 1;

    private PushUtil() {
        MessageEvent.getInstance().addObserver(this);
    }

    //收到消息弹出notify通知
    private void PushNotify(final TIMMessage msg) {
        // This is posted before any filter, so listeners refresh even for self-sent or muted
        // messages, or while isSend is false.
        EventBus.getDefault().post(new MessageEventBean("refreshMsgIm"));
        //只处理他人发来的群聊和单聊消息
        if (msg == null
                || (msg.getConversation().getType() != TIMConversationType.Group
                && msg.getConversation().getType() != TIMConversationType.C2C)
                || msg.isSelf())
        {
            return;
        }
        //判断消息免打扰
        if (msg.getRecvFlag() == TIMGroupReceiveMessageOpt.ReceiveNotNotify)
            return;
        // The flag is checked before the profile fetch starts, so a reset made while a fetch is in
        // flight does not stop that notification.
        if(!isSend)
        {
            return;
        }
        final String finalSenderStr=msg.getSender();
        List<String> list=new ArrayList<>();
        list.add(finalSenderStr);
        TIMFriendshipManager.getInstance().getUsersProfile(list, true, new TIMValueCallBack<List<TIMUserProfile>>() {

            @Override
            public void onError(int arg0, String arg1) {
                // On failure only a log line is written and no notification appears for this
                // message.
                LogUtils.e("IM", "getUsersProfile failed，code：" + arg0 + "，desc：" + arg1);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> arg0) {
                LogUtils.e("IM", "getUsersProfile success");
                // Only the first profile is read, since a single id was requested. The sender's
                // avatar URL is stored under IM_CHHAT_ICON and is overwritten by each notified
                // message.
                SharePreferenceUtil.putString("IM_CHHAT_ICON",arg0.get(0).getFaceUrl());
                String senderStr = arg0.get(0).getNickName();

                // The notification text is the converted message's extra, cast to String.
                String ticker = (String) MessageInfoUtil.TIMMessage2MessageInfo(msg, false).getExtra();
                Log.d(TAG, "recv msg " + finalSenderStr + "--" + ticker);
                NotificationManager mNotificationManager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder mBuider = new NotificationCompat.Builder(MyApplication.getInstance());
                Intent intent = new Intent(MyApplication.getInstance(), ChatActivity.class);
                // A group message opens the group's chat (keyed by the group id); a single chat is
                // keyed by the sender.
                boolean isGroup = msg.getConversation().getType() == TIMConversationType.Group;
                intent.putExtra("IS_GROUP", isGroup);//是否是群（true:群组/false:单聊）
                // A group message carries the group id from the conversation peer, while a C2C
                // message carries the sender id.
                intent.putExtra("INTENT_DATA", isGroup ? msg.getConversation().getPeer() : finalSenderStr);//唯一标识
                intent.putExtra("IM_CHHAT_TITTLE",arg0.get(0).getNickName());//标题
                // CLEAR_TOP together with SINGLE_TOP reuses an existing ChatActivity instead of
                // stacking another one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
                // PendingIntent whose extras are replaced. Tapping therefore opens the chat of the
                // latest message.
                PendingIntent pi = PendingIntent.getActivity(MyApplication.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuider.setContentTitle(senderStr);//设置通知栏标题
                mBuider.setContentText(ticker);	//设置通知栏显示内容
                mBuider.setContentIntent(pi);	//设置通知栏点击意图
                mBuider.setTicker(senderStr + ":" + ticker);	//通知首次出现在通知栏，带上升动画效果的
                mBuider.setWhen(System.currentTimeMillis());	//通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
                mBuider.setDefaults(Notification.DEFAULT_ALL);//设置多种属性
                mBuider.setSmallIcon(R.mipmap.ic_launcher);
                Notification notify = mBuider.build();
                // Auto-cancel removes the notification once it is tapped.
                notify.flags |= Notification.FLAG_AUTO_CANCEL;
                // Reusing pushId replaces any earlier notification instead of adding a new one.
                mNotificationManager.notify(pushId, notify);
            }

        });

    }

    /**
     * 重置提醒次数
     */
    public static void resetPushNum(){
        pushNum=0;
    }

    /**
     * 取消所有提醒
     */
    public void reset(){

        NotificationManager mNotificationManager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(pushId);
        // Clearing the flag after cancelling keeps new messages from re-posting a notification
        // until resetSend is called.
        isSend=false;
    }

    public void resetSend(){
        isSend=true;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Other observables and argument types are ignored.
        if (o instanceof MessageEvent && arg instanceof TIMMessage) {
            //接收到消息
            TIMMessage message = (TIMMessage) arg;
            if (message != null) {
                PushNotify(message);
            }
        }

    }
}
