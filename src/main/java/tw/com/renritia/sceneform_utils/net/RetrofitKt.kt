@file:JvmName("RetrofitKt")

package tw.com.renritia.sceneform_utils.net

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

/**
 * Work runs on the IO scheduler and results reach the subscriber on the main thread, so it can
 * touch views.
 */
fun <T> Observable<Response<T>>.executeResult(subscriber: ResultObserver<T>){
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(subscriber)
}
