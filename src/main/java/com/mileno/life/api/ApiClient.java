/*
 * Holds one shared OkHttpClient and Retrofit pair, built when getInstance first runs, whose TLS
 * trust store holds the certificate loaded by SslSocketFactoryBuilder. Static helpers send
 * requests through the ApiService interface, and multipart uploads go through OkHttp directly. The
 * private constructor fills the static fields retrofit, okHttpClient and sslSocketFactory, so
 * getInstance must run before post, get, uploadFile or uploadFiles, or they hit null fields.
 * Retrofit callbacks are posted to the main looper, while upload callbacks report through
 * ResultCallback2 with a parsed JSON body or an empty JSON object. setCertificates swaps the
 * shared pair for one that trusts a caller-supplied certificate set.
 */
package com.mileno.life.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.mileno.life.utils.SharePreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {
    /**
     * Every static request method reads this field at call time, so a replacement made by
     * setCertificates applies to all later calls.
     */
    private static Retrofit retrofit;
    private static OkHttpClient okHttpClient;

    /**
     * Set by the constructor from SslSocketFactoryBuilder and reused by uploadFile for its
     * per-call client; it is null if building the factory failed there.
     */
    private static SSLSocketFactory sslSocketFactory;
    /**
     * Read only when SingletonHolder is first loaded, so a later getInstance call with a different
     * context does not rebuild the clients.
     */
    private static Context appContext;
    /**
     * Default base URL; the three-argument constructor falls back to it when given a null or empty
     * string.
     */
    public static String baseUrl = ApiService.ADMIN_URL;
    private static final Thread mainThread = Thread.currentThread();
    private static ApiClient instance;
    private static Object lock;
    /**
     * Content type given to every file part built by buildMultipartBody.
     */
    private static final MediaType PNG_MEDIA_TYPE = MediaType.parse("image/png");
    /**
     * Content type of the single file part sent by uploadFile.
     */
    public static final String MEDIA_TYPE_OCTET_STREAM = "application/octet-stream";

    /**
     * Delegates with the static default base URL and no header map.
     */
    private ApiClient(Context context) {
        this(context,baseUrl, null);
    }



    /**
     * Stores a non-null context before touching the holder, so the context from the first call
     * that reaches the holder is the one the singleton is built with; later contexts only
     * overwrite the field.
     */
    public static ApiClient getInstance(Context context) {
        if (context != null) {
            appContext = context;
        }
        return ApiClient.SingletonHolder.instance;

    }

    /**
     * The JVM initializes this holder once, on first access from getInstance, which gives lazy and
     * thread-safe creation of the single instance without locking.
     */
    private static class SingletonHolder {
        private static ApiClient instance = new ApiClient(appContext);
    }

    /**
     * Builds the shared client with body-level network logging, 100-second connect, read and write
     * timeouts, a pool keeping up to 8 idle connections for 15 seconds, and TLS through the asset
     * certificate, then a Retrofit on top that returns raw String bodies, accepts RxJava call
     * adapters and posts callbacks to the main looper.
     */
    private ApiClient(Context context,String baseUrl, Map<String, String> headers) {
        // The parameter shadows the static field, so only the local is assigned; TextUtils.isEmpty
        // treats null and "" alike, and both take the static default.
        baseUrl = TextUtils.isEmpty(baseUrl) ? ApiClient.baseUrl : baseUrl;
        // Must run before the OkHttp builder below, which takes both this factory and the trust
        // manager that the same call stores in SslSocketFactoryBuilder.trustManager.
        sslSocketFactory = SslSocketFactoryBuilder.createSslSocketFactory(context);
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        };
        //初始化okHttp
        okHttpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                .connectTimeout(100, TimeUnit.SECONDS) //超时、
                .readTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(100, TimeUnit.SECONDS)
                .hostnameVerifier(hostnameVerifier)//自定义了Hostname验证主机名验证
                .sslSocketFactory(sslSocketFactory, SslSocketFactoryBuilder.trustManager)//自定义SSLSocketFactory
                .connectionPool(new ConnectionPool(8, 15, TimeUnit.SECONDS))
                .build();

        //初始化retrofit
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)// 回调在主线程, 与 Android 上的 Retrofit 相同
                .build();

    }

    /**
     * callback是对应的服务的回调接口
     */
    public static void post(String queryUrl, String interfaceName, Map<String, Object> map, final Callback<String> callback) {
        // Creates the ApiService proxy from the current shared Retrofit on every call and passes
        // interfaceName and map to getWithQuery; both outcomes are relayed unchanged to callback
        // on the main looper. If getInstance has never run, retrofit is null and this throws
        // NullPointerException.
        retrofit.create(ApiService.class)
                .getWithQuery(interfaceName, map)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        callback.onResponse(call, response);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        callback.onFailure(call, t);
                    }
                });
    }


    public static void get(String queryUrl, String interfaceName, Map<String, Object> map, final Callback<String> callback) {
        // Same pattern as post, but through ApiService.postForm, with the caller's callback handed
        // straight to enqueue.
        retrofit.create(ApiService.class)
                .postForm(interfaceName, map).
                enqueue(callback);
    }




    public static void buildLoggingClient(boolean isLoggingRequest, boolean isLoggingResponse, final String queryUrl,String interfaceName, Map<String, Object> map, final Callback<String> callback) {
        OkHttpClient client = null;
        // Exactly one of the four flag combinations matches, so client is always assigned.
        // Request-only adds RequestCopyInterceptor, response-only adds CookieInterceptor, both add
        // CookieInterceptor first and then RequestCopyInterceptor, and neither adds no
        // interceptor.
        if(isLoggingRequest && !isLoggingResponse) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(new RequestCopyInterceptor())
                    .build();
            Log.i("AAA","只读不写");

        }
        if(!isLoggingRequest && isLoggingResponse){
            //只写不读
            client = new OkHttpClient.Builder()
            .addInterceptor(new CookieInterceptor())
            .build();
            Log.i("AAA","只写不读");
        }
        if(isLoggingRequest && isLoggingResponse){
            client = new OkHttpClient.Builder()
                    .addInterceptor(new CookieInterceptor())
                    .addInterceptor(new RequestCopyInterceptor())
                    .build();
            Log.i("AAA","又写又读");

        }
        if(!isLoggingRequest && !isLoggingResponse){
            client = new OkHttpClient.Builder().build();
            Log.i("AAA","不写不读");

        }
        // Uses queryUrl as the base URL, with the String converter and the client chosen above;
        // the two flags decide only which interceptors that client carries.
        Retrofit retrofitLogging =  new Retrofit.Builder()
                .baseUrl(queryUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();



    }


    public static void uploadFile(String url, String fileName, File file, final ResultCallback2 callback2) {
        // The saved login token, or an empty string if none is stored, goes as a plain form field
        // next to the file.
        String phoneToken = SharePreferenceUtil.getStringSP("token", "");

        RequestBody file_body = RequestBody.create(MediaType.parse(MEDIA_TYPE_OCTET_STREAM), file);
        // The file part is named by fileName and carries the file's own name as its filename; for
        // example uploadFile(url, "avatar", new File("a.jpg"), cb) sends part avatar with filename
        // a.jpg.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(fileName, file.getName(), file_body)
                .addFormDataPart("token", phoneToken)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // A fresh client is built for each upload instead of the shared one. It has the same
        // 100-second timeouts and certificate factory, but no logging interceptor, custom pool or
        // custom hostname verifier.
        OkHttpClient httpcClient = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS) //超时、
                .readTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(100, TimeUnit.SECONDS)
                .sslSocketFactory(sslSocketFactory, SslSocketFactoryBuilder.trustManager)//自定义SSLSocketFactory
                .build();
        // OkHttp runs these callbacks on its own worker threads, not the main looper, so a
        // ResultCallback2 that touches views must switch threads itself.
        httpcClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                try {
                    // A network failure is reported as an empty JSONObject; the IOException itself
                    // is not passed on.
                    callback2.getFailure(new JSONObject());
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // Every HTTP status reaches here, errors included, and the whole body is read into
                // memory as a String.
                String body = response.body().string();  //把返回正文以字符串的形式返回，前提是知道返回正文是什么格式
                Log.i("body==", body);
                try {
                    // A body that is not a JSON object, such as an HTML error page, falls through
                    // to getFailure with an empty object.
                    callback2.getResult(new JSONObject(body));
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    try {
                        callback2.getFailure(new JSONObject());
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }

            }
        });

    }

    public static void uploadFiles(String url, List<File> files, final ResultCallback2 callback2) {
        // Uses the shared okHttpClient, so it picks up the logging, the pool and any certificates
        // installed by setCertificates; the result handling mirrors uploadFile.
        okHttpClient.newCall(buildRequest(url, files)).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                try {
                    callback2.getFailure(new JSONObject());
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                String body = response.body().string();  //把返回正文以字符串的形式返回，前提是知道返回正文是什么格式
                Log.i("body==", body);
                try {
                    callback2.getResult(new JSONObject(body));
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    try {
                        callback2.getFailure(new JSONObject());
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }

            }
        });

    }

    private static Request buildRequest(String url, List<File> files) {
        // The request carries a fixed User-Agent of android and posts the multipart body from
        // buildMultipartBody.
        Request.Builder builder = new Request.Builder();
        builder
                .url(url)
                .addHeader("User-Agent", "android")
                .post(buildMultipartBody(files))
                .build();

        return builder.build();
    }

    private static RequestBody buildMultipartBody(List<File> files) {
        String phoneToken = SharePreferenceUtil.getStringSP("token", "");
        FormBody formBody = new FormBody.Builder()
                .add("token", phoneToken)
                .build();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // Each file becomes a part named mfiles with its own file name, typed image/png. For
        // example, files a.jpg and b.png give two mfiles parts followed by one token field.
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            MediaType MEDIA_TYPE_OCTET_STREAM = MediaType.parse
                    ("application/octet-stream");
            RequestBody fileBody = RequestBody.create(PNG_MEDIA_TYPE, file);
            String fileName = file.getName();
            builder
                    .setType(MultipartBody.FORM)

                    .addPart(Headers.of(
                            "Content-Disposition",
                            "form-data; name=mfiles; filename=" + fileName
                    ), fileBody)
                    .build();
        }
        // The token field comes after all file parts. With an empty list setType is never called,
        // so the body keeps MultipartBody's default mixed type and carries only this field.
        builder.addFormDataPart("token", phoneToken);

        return builder.build();
    }

    /**
     * 加载证书到KeyStore
     *
     * @param certificates
     */
    public void setCertificates(InputStream... certificates) {

        // Starts from the current shared client so its interceptors, pool and hostname verifier
        // carry over; only the connect and read timeouts are set again, to 100 seconds.
        OkHttpClient.Builder clientBuilder = okHttpClient.newBuilder()
                .connectTimeout(100, TimeUnit.SECONDS) //超时、
                .readTimeout(100, TimeUnit.SECONDS);


        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) creates an empty in-memory store, so only the certificates passed in
            // become trust anchors.
            keyStore.load(null);
            // Each stream gets an alias from its position (0, 1, 2, ...) and is closed after it is
            // parsed. Any exception during loading is caught below before the static fields are
            // touched, leaving the old client and Retrofit in place.
            int index = 0;
            for (InputStream certificate : certificates) {
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                try {
                    if (certificate != null) {
                        certificate.close();
                    }
                } catch (IOException e) {
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            // Replaces both static fields. Retrofit is rebuilt because it holds its own client
            // reference, so without this step post and get would keep the old trust settings. This
            // is an instance method, yet it changes the state every caller uses.
            okHttpClient = clientBuilder
                    .sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagerFactory.getTrustManagers()[0])
                    .build();
            retrofit = retrofit.newBuilder().client(okHttpClient).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    private void initTrustAllSsl() {
        trustManager = new X509TrustManager() {

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }

            @Override
            public void checkServerTrusted(X509Certificate[] arg0, String arg1)
                    throws CertificateException {
            }

            @Override
            public void checkClientTrusted(X509Certificate[] arg0, String arg1)
                    throws CertificateException {
            }
        };
        try {
            SSLContext localSSLContext = SSLContext.getInstance("SSL");
            localSSLContext.init(null, new X509TrustManager[]{trustManager}, null);
            this.sslSocketFactory = localSSLContext.getSocketFactory();
            return;
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    X509TrustManager trustManager;




}
