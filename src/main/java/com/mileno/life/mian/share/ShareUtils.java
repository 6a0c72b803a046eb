/*
 * Wraps the UMeng share library. share2 and shareWithReward build a UMWeb item from a URL, title,
 * description text and a thumbnail, then open sharing to one platform. authorize fetches a
 * platform user profile and caches it. The share callbacks show their toasts through
 * runOnUiThread. shareWithReward also posts an EventBus message after a successful share and can
 * open an activity page.
 */
package com.mileno.life.mian.share;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mileno.life.bean.MessageEventBean;
import com.mileno.life.bean.ShareInfo;
import com.mileno.life.utils.CacheUtil;
import com.mileno.life.utils.UIHelperUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ShareUtils {

    private static final String TAG = "ShareUtils";
    private static String lastShareTitle;

    /**
     * The sharePic argument is passed as the web item's description text, not as an image. The
     * thumbnail comes from logoUrl when that is non-empty, otherwise from the drawable resource
     * logoUrlId.
     */
    public static void share2(final Activity activity, String webUrl, final String title, String sharePic, String logoUrl, int logoUrlId, final SHARE_MEDIA platform) {

        UMWeb web = new UMWeb(webUrl);
        web.setTitle(title);
        web.setDescription(sharePic);
        // TextUtils.isEmpty is true for both null and "", so either one falls back to the resource
        // thumbnail.
        if (TextUtils.isEmpty(logoUrl)) {
            web.setThumb(new UMImage(activity, logoUrlId));
        } else {
            web.setThumb(new UMImage(activity, logoUrl));
        }

        new ShareAction(activity).setPlatform(platform)//传入平台
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onResult(final SHARE_MEDIA platform) {

                        // runOnUiThread makes the toast run on the UI thread whichever thread the
                        // callback arrives on.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Matches the enum constant's name, so saving to WeChat favorites
                                // shows a "收藏成功" toast instead of the share-success one.
                                if (platform.name().equals("WEIXIN_FAVORITE")) {
                                    Toast.makeText(activity, " 收藏成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity, " 分享成功", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {

                        if (t != null) {
                            // Only the throwable's message is logged; the user sees a generic
                            // failure toast either way.
                            Log.d("throw", "throw:" + t.getMessage());
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(activity, " 分享失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, " 分享取消", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).share();
    }

    /**
     * Builds the same item as share2, but onResult does more and has no favorites toast.
     * showActive decides whether the "appshare" activity page opens after success.
     */
    public static void shareWithReward(final Activity activity, String webUrl, final String title, String sharePic, String logoUrl, int logoUrlId, final SHARE_MEDIA platform, final boolean showActive) {

        UMWeb web = new UMWeb(webUrl);
        web.setTitle(title);
        web.setDescription(sharePic);

        if (TextUtils.isEmpty(logoUrl)) {
            web.setThumb(new UMImage(activity, logoUrlId));
        } else {
            web.setThumb(new UMImage(activity, logoUrl));
        }

        new ShareAction(activity).setPlatform(platform)//传入平台
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onResult(final SHARE_MEDIA platform) {

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Posted before the toast, so EventBus subscribers of
                                // MessageEventBean receive "refreshFForum" on each successful
                                // share.
                                EventBus.getDefault().post(new MessageEventBean("refreshFForum"));
                                Toast.makeText(activity, " 分享成功", Toast.LENGTH_SHORT).show();
                                if (showActive) {
                                    UIHelperUtils.showActive(activity, "appshare");
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {

                        if (t != null) {
                            Log.d("throw", "throw:" + t.getMessage());
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(activity, " 分享失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Cancel and error callbacks here behave exactly as in share2;
                                // only the success path differs.
                                Toast.makeText(activity, " 分享取消", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).share();
    }

    /**
     * The context must be an AppCompatActivity, or the cast throws ClassCastException. Unlike the
     * account screen's WeChat login, success here only caches the profile and sends no bind
     * request.
     */
    public static void authorize(Context context, SHARE_MEDIA platform) {

        UMShareAPI.get(context).getPlatformInfo((AppCompatActivity) context, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

                Log.d(TAG, "onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                Log.d(TAG, "onComplete 授权完成");
                // Keys absent from the returned map leave the matching ShareInfo fields null; the
                // profile is still cached through CacheUtil.
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setUid(data.get("uid"));
                shareInfo.setOpenid(data.get("openid"));
                shareInfo.setUnionid(data.get("unionid"));
                shareInfo.setName(data.get("name"));
                shareInfo.setScreenName(data.get("screen_name"));
                shareInfo.setGender(data.get("gender"));
                shareInfo.setIconurl(data.get("iconurl"));
                shareInfo.setLanguage(data.get("language"));
                shareInfo.setAccessToken(data.get("access_token"));
                shareInfo.setRefreshToken(data.get("refresh_token"));
                shareInfo.setExpiresIn(data.get("expires_in"));
                CacheUtil.saveUmengInfo(shareInfo);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {

                // Errors and cancellation are only logged; nothing is cached and the user sees no
                // toast.
                Log.d(TAG, "onError 授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

                Log.d(TAG, "onCancel 授权取消");
            }
        });
    }


}
