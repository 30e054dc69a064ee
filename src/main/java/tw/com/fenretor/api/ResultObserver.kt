package tw.com.fenretor.api

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

/**
 * Runs the request on the IO scheduler and delivers results on the Android main thread, so the
 * observer may touch UI.
 */
fun <T> Observable<Response<T>>.executeResult(subscriber: ResultObserver<T>): Unit = this
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe(subscriber)
