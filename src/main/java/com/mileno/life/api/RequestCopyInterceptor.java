/*
 * OkHttp interceptor that rebuilds the outgoing request through newBuilder, giving an equal copy,
 * and sends that copy down the chain.
 */
package com.mileno.life.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCopyInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request copy = chain.request().newBuilder().build();
        return chain.proceed(copy);

    }
}
