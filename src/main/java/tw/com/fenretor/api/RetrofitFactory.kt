package tw.com.fenretor.api

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Services on the main API host (ApiService). The host can be overridden with -Dfenretor.api.url.
 */
object RetrofitFactory {
    private val retrofit by lazy { buildRetrofit(System.getProperty("fenretor.api.url", ApiConfig.BASE_URL)) }

    fun <T> createService(service: Class<T>): T = retrofit.create(service)
}

/**
 * Services on the AR host (ArApiService). The host can be overridden with -Dfenretor.ar.url.
 */
object RetrofitAR {
    private val retrofit by lazy { buildRetrofit(System.getProperty("fenretor.ar.url", ApiConfig.BASE_URL_AR)) }

    fun <T> createService(service: Class<T>): T = retrofit.create(service)
}

private fun buildRetrofit(baseUrl: String): Retrofit {
    val client = OkHttpClient.Builder()
        .connectTimeout(ApiConfig.CONNECTION_TIMEOUT, TimeUnit.SECONDS)
        .readTimeout(ApiConfig.READ_TIMEOUT, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder()
                .header("Content-Type", ApiConfig.HEADER_CONTENT_TYPE)
                .header("Accept", ApiConfig.HEADER_ACCEPT)
                .build())
        }
        .build()
    return Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
}
