/*
 * Network-level OkHttp interceptor. When NetworkState reports a network, it logs requests that
 * carry a body and rewrites the response's cache headers; otherwise it passes the request through
 * unchanged.
 */
package com.calmerel.lightidlib.net.client;

import com.calmerel.lightidlib.util.Logger;
import com.calmerel.lightidlib.util.NetworkState;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (NetworkState.isAvailable()) {       //有网络连接查看日志
            if (request.body() != null)
                Logger.debug("NetInterceptor request:" + request.toString());

            return chain.proceed(request)
                    .newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + 90)
                    .build();

        }
        return chain.proceed(request);
    }
}
