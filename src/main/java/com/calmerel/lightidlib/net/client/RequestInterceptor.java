package com.calmerel.lightidlib.net.client;

import com.calmerel.lightidlib.util.NetworkState;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Application interceptor: while offline, GET requests are answered from the HTTP cache only
 * (504 when nothing is cached). Other requests go out unchanged and fail as usual.
 */
public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Only GETs are forced to the cache because OkHttp caches only GET responses. Connectivity
        // is checked again on every request.
        if ("GET".equals(request.method()) && !NetworkState.isAvailable()) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }
        return chain.proceed(request);
    }
}
