/*
 * Declares generic Retrofit endpoints that take the target path as an argument, so one interface
 * serves many paths. Form and query calls return Call objects to execute or enqueue, while
 * downloadFile, postJson and postQuery return rx Observables.
 */
package com.mileno.life.api;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

public interface ApiService {
    /**
     * Interface fields are implicitly static final, so this copies ADMIN_BASE_URL once at
     * initialization; reassigning that field later does not reach it.
     */
    String ADMIN_URL = ApiUrls.ADMIN_BASE_URL;

    // Get
    @GET
    Call<String> getWithQuery(@Url String url, @QueryMap Map<String, Object> params);

    //Get rx
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    // 通用的上传文件接口
    @Multipart
    @POST("{url}")
    Call<ResponseBody> uploadImage(@Path("url") String url,
                                   @Part("image\"; filename=\"image.jpg") RequestBody image);
    // 通用的上传文件接口
    @Multipart
    @POST("{url}")
    Call<ResponseBody> uploadMultipart(@Path("url") String url,
                             @HeaderMap Map<String, String> headers,
                             @Part("filename") String description,
                             @PartMap() Map<String, RequestBody> maps);

    // 通用的 POST 接口
    @FormUrlEncoded
    @POST
    Call<String> postForm(@Url String url, @FieldMap Map<String, Object> params);

    // 通用的基于json接口
    @POST("{url}")
    Observable<ResponseBody> postJson(@Path("url") String url, @Body RequestBody route);

    // 通用的带查询参数的 POST 接口,rx
    @POST("{url}")
    Observable<ResponseBody> postQuery(@Path("url") String url, @QueryMap Map<String, String> queryMap);
}
