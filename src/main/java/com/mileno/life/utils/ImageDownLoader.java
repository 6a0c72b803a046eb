/*
 * Adapts OkHttp to Picasso's Downloader so Picasso image loads go through the injected
 * OkHttpClient and its HTTP cache. load turns Picasso's network-policy bits into an OkHttp
 * CacheControl, runs the request synchronously, and hands back the body stream. shutdown closes
 * the client's cache.
 */
package com.mileno.life.utils;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Picasso 加载图函数类
 *
 */
public class ImageDownLoader implements Downloader {

    private OkHttpClient client = null;

    public ImageDownLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Response load(final Uri uri, final int networkPolicy) throws IOException {
        CacheControl cacheControl = null;
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }
                cacheControl = builder.build();
            }
        }

        Request.Builder builder = new Request.Builder().url(uri.toString());
        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }

        okhttp3.Response response = client.newCall(builder.build()).execute();
        int responseCode = response.code();
        // Redirects and errors are both rejected. The body is closed before the throw so the
        // connection is released.
        if (responseCode >= 300) {
            response.body().close();
            throw new ResponseException(responseCode + " " + response.message(), networkPolicy, responseCode);
        }

        // A non-null cacheResponse means at least part of the result came from the disk cache,
        // which Picasso uses when it reports the image source.
        boolean fromCache = response.cacheResponse() != null;
        ResponseBody responseBody = response.body();
        // The caller becomes the owner of the open byte stream. contentLength may be -1 when the
        // server sends no length.
        return new Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
    }

    @Override
    public void shutdown() {
        // Failures while closing the cache are ignored, so shutdown never throws.
        Cache cache = client.cache();
        if (cache != null) {
            try {
                cache.close();
            } catch (IOException ignored) {
            }
        }
    }
}
