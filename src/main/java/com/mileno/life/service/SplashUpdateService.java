/*
 * An Android service that, on every start command, posts the stored token to the account-validity
 * endpoint. It also holds a splash-image downloader. On a worker thread it fetches a URL with GET
 * into splash.jpg in the app's external files directory, then posts the file path to a static
 * Handler. Static helpers keep a splash path and a flag in shared preferences for other screens to
 * read.
 */
package com.mileno.life.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.mileno.life.api.ApiUrls;
import com.mileno.life.api.RequestHelper;
import com.mileno.life.api.ResultCallback2;
import com.mileno.life.bean.CommonBean;
import com.mileno.life.utils.GsonUtils;
import com.mileno.life.utils.SharePreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashUpdateService extends Service {

    /**
     * MSG_SPLASH_READY equals 0, the default what of a new Message, which is how the download
     * thread's message reaches this case without setting what.
     */
    private static final int MSG_SPLASH_READY = 0;
    private static final int MSG_SPLASH_FAILED = 1;
    private static final String TAG = "SplashUpdateService";
    /**
     * Ten seconds, used as both the connect and the read timeout of the splash download.
     */
    private static final int TIMEOUT_MS = 10 * 1000;

    /**
     * Set on the calling thread before the worker starts and then read by it; every call
     * recomputes the same path.
     */
    File splashFile;
    String splashFilePath;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only meant to be started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command sends a new validity request, so repeated starts send repeated
        // requests.
        requestSplashInfo();

        return super.onStartCommand(intent, flags, startId);
    }



    public  void requestSplashInfo() {
        String token = SharePreferenceUtil.getStringSP("token","");
        Map<String,Object> map = new HashMap<>();
        map.put("token",token);
        RequestHelper.requestWithToken(this, ApiUrls.ACCOUNT_IS_VALID, map,false, new ResultCallback2() {
            @Override
            public void getResult(JSONObject jsonObject) throws JSONException {
                CommonBean mCommonBean = GsonUtils.toBean(jsonObject.toString(), CommonBean.class);
                int code = jsonObject.getInt("code");
                if(code!=1000){
                    String msg = jsonObject.getString("msg");
                }
            }

            @Override
            public void getFailure(JSONObject jsonObject) throws JSONException {
                String msg = jsonObject.getString("msg");

            }

            @Override
            public void getInternet(boolean isConnect) throws JSONException {

            }
        });
    }

    /**
     * 下载
     * @param splashUrl
     */
    private  void downloadSplash( final String splashUrl) {
        // 保存的文件名称
        File externalFilesDir = getExternalFilesDir(null);
        // The file name is fixed, so each successful download overwrites the previous image.
        splashFile = new File(externalFilesDir, "splash.jpg");
        splashFilePath = splashFile.getPath();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 返回的网页输入流
                InputStream in = null;
                OutputStream outputStream = null;
                // 需要连接网络的实例化对象
                HttpURLConnection conn = null;
                // A non-200 response writes nothing and sends no message; any exception is only
                // printed and also sends no message.
                try{
                    //通过splashUrl 实例化URL对象
                    URL Url = new URL(splashUrl);
                    // 连接网络
                    conn = (HttpURLConnection)Url.openConnection();
                    // 设置网络连接超时
                    conn.setConnectTimeout(TIMEOUT_MS);
                    // 读取返回数据的超时
                    conn.setReadTimeout(TIMEOUT_MS);
                    // 设置请求方式
                    conn.setRequestMethod("GET");
                    // 解析服务器返回的内容
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // 获取到服务器回复的输入流
                        in = conn.getInputStream();
                        // 将输出流指向一个文件
                        outputStream = new FileOutputStream(splashFilePath, false);
                        // 将输入流中的数据写入到文件当中
                        byte[] buff = new byte[1024];
                        int len = -1;
                        // Copies in 1 KB chunks until read returns -1 at end of stream. The stream
                        // was opened with append false, so the old file is truncated first.
                        while ((len = in.read(buff)) != -1) {
                            outputStream.write(buff, 0, len);
                        }
                        // Closed before signalling so the file is complete when the handler gets
                        // the path; closing again in finally has no further effect on a
                        // FileOutputStream.
                        outputStream.close();
                        // 发送更新成功的 消息
                        Message message = new Message();
                        // what stays 0, that is MSG_SPLASH_READY, and obj carries the full file
                        // path as a string.
                        message.obj = splashFile.toString();
                        messageHandler.sendMessage(message);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // Resources are released in reverse order of opening, each only if it was
                    // created before a failure.
                    try {
                        if (outputStream != null)
                            outputStream.close();
                        if (in != null)
                            in.close();
                        if (conn != null)
                            conn.disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Static, so one handler is shared by every instance of the service; it logs the what of each
     * message it receives.
     */
    private static Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "" + msg.what);
            switch (msg.what) {
                case MSG_SPLASH_READY:
                    break;
            }
        }
    };

    /**
     * 保存文件路径
     * @param splashFelpath
     */
    public void saveSplashPath(String splashFelpath) {
        // Stores the path under splasfFilePath and raises splashTag, which hasSplash reads back.
        // Appending "" turns a null path into the text "null".
        SharePreferenceUtil.setStringSP("splasfFilePath", splashFelpath + "");
        SharePreferenceUtil.setBooleanSP("splashTag", true);
    }

    public static boolean hasSplash() {
        return SharePreferenceUtil.getBooleanSP("splashTag");
    }

    public static String  getSplashFilePath() {
        // Returns an empty string when no path has been saved.
        return SharePreferenceUtil.getStringSP("splasfFilePath", "");
    }

}
