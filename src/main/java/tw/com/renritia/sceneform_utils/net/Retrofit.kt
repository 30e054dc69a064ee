/*
 * Builds one Retrofit instance on the first createService call. It uses an OkHttp client with the
 * configured timeouts and headers, Gson conversion and RxJava 2 call adapters. The
 * sceneform.lab.url system property is read once, at that first build. executeResult subscribes to
 * a response observable on the io scheduler and delivers its results to a ResultObserver on the
 * main thread.
 */
package tw.com.renritia.sceneform_utils.net

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Services on the lab host (ApiService). The host can be overridden with -Dsceneform.lab.url.
 */
object Retrofit {
    private val retrofit by lazy {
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
        retrofit2.Retrofit.Builder()
            .baseUrl(System.getProperty("sceneform.lab.url", ApiConfig.BASE_URL))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    fun <T> createService(service: Class<T>): T = retrofit.create(service)
}

fun <T> Observable<Response<T>>.executeResult(subscriber: ResultObserver<T>){
    // The network call runs on an io thread, while the subscriber's callbacks run on the main
    // thread.
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(subscriber)
}
