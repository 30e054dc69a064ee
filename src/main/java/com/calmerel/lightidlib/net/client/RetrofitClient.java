/*
 * Lazily builds one OkHttp client and Retrofit instance behind a double-checked singleton. The
 * client takes its cache directory from QuicmoManager's stored context, so initQuicmo must have
 * run before the first getApiService or setBaseUrl call, or getCacheDir throws a
 * NullPointerException. setBaseUrl rebuilds Retrofit on the same client, so later services target
 * the new URL.
 */
package com.calmerel.lightidlib.net.client;

import com.calmerel.lightidlib.configuration.SdkConfig;
import com.calmerel.lightidlib.engine.QuicmoManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private String baseUrl = SdkConfig.baseUrl;
    private OkHttpClient client;
    private Retrofit retrofit;

    /**
     * volatile so that a thread passing the unsynchronized null check sees a fully constructed
     * instance.
     */
    private static volatile RetrofitClient instance = null;

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    /**
     * 设置超时时间、拦截器、base地址等，然后返回 ApiService
     */
    public ApiService getApiService() {
        if (retrofit == null) getRetrofit();
        // Creates a new ApiService proxy on every call rather than keeping one.
        return retrofit.create(ApiService.class);
    }

    private Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (this) {
                // initClient returns early once client exists, so the cache and client are built
                // on the first call only.
                initClient();
                retrofit = new Retrofit.Builder()
                        // baseurl
                        .baseUrl(baseUrl)
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())//设置数据解析器(json)
                        .build();
            }
        }
        return retrofit;
    }

    private void initClient() {
        if (client == null) {
            File cacheFile = new File(QuicmoManager.getContext().getCacheDir(), "whCache");
            // Limit is 10 × 1024 × 1024 = 10485760 bytes.
            Cache cache = new Cache(cacheFile, 1024 * 1024 * 10); //10Mb
            // OkHttp runs application interceptors once per call and network interceptors once per
            // network request. Connect timeout is 2 s; read and write timeouts are 20 s each.
            client = new OkHttpClient.Builder()
                    .cache(cache)
                    .addInterceptor(new RequestInterceptor())
                    .addNetworkInterceptor(new NetworkInterceptor())
                    .connectTimeout(2, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        }
    }

    public RetrofitClient setBaseUrl(String baseUrl) {
        synchronized (this) {
            if (client == null) initClient();
            retrofit = new Retrofit.Builder()
                    // baseurl
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())//设置数据解析器(json)
                    .build();
        }
        // Returns the static instance field rather than this; the two are the same object when it
        // was obtained through getInstance.
        return instance;
    }


}
