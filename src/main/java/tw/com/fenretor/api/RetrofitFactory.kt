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
    /**
     * The system property is read only once, at first use; setting it later has no effect.
     * Retrofit requires the base URL to end with "/".
     */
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

/**
 * The boss game's calls (ApiService on the main API host) with the short game timeouts.
 */
object RetrofitGame {
    private val retrofit by lazy {
        // A separate client from RetrofitFactory even though the host is the same, so the game
        // timeouts do not touch the other calls.
        buildRetrofit(System.getProperty("fenretor.api.url", ApiConfig.BASE_URL), ApiConfig.GAME_CONNECTION_TIMEOUT, ApiConfig.GAME_READ_TIMEOUT)
    }

    fun <T> createService(service: Class<T>): T = retrofit.create(service)
}

private fun buildRetrofit(
    baseUrl: String, connectTimeout: Long = ApiConfig.CONNECTION_TIMEOUT, readTimeout: Long = ApiConfig.READ_TIMEOUT
): Retrofit {
    // Timeouts are in seconds. header() replaces any value a service method set for these two
    // headers, so every call sends the same ones.
    val client = OkHttpClient.Builder()
        .connectTimeout(connectTimeout, TimeUnit.SECONDS)
        .readTimeout(readTimeout, TimeUnit.SECONDS)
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
