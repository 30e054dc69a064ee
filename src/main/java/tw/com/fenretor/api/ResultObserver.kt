/*
 * Runs Retrofit Observables from ApiService on the io scheduler and delivers their results on the
 * Android main thread to a ResultObserver. The @JvmName function is the same call in plain
 * function form. Java callers reach it as executeResultOf.
 */
package tw.com.fenretor.api

import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response
import tw.com.fenretor.model.ErrorBody
import java.io.IOException

fun <T> Observable<Response<T>>.executeResult(subscriber: ResultObserver<in T>): Unit = this
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe(subscriber)

@JvmName("executeResultOf")
fun <T> executeResult(observable: Observable<Response<T>>, subscriber: ResultObserver<in T>) =
    observable.executeResult(subscriber)

/**
 * 2xx goes to onSuccess (body may be null), other statuses to onBusinessFail with the error body
 * parsed as ErrorBody, and transport errors to onFailure.
 */
abstract class ResultObserver<T> : Observer<Response<out T>> {
    abstract fun onSuccess(result: T?)

    abstract fun onFailure(e: Throwable, isNetWorkError: Boolean)

    open fun onBusinessFail(code: Int, message: String, errorBody: ErrorBody?) {}

    // The Disposable is not kept, so this observer gives callers no way to cancel a running
    // request.
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(response: Response<out T>) {
        if (response.isSuccessful) {
            onSuccess(response.body())
        } else {
            val errorBody = response.errorBody()?.let {
                // The error body can be read only once through string(). Malformed JSON or a read
                // failure gives null instead of throwing, so onBusinessFail is still called.
                runCatching { Gson().fromJson(it.string(), ErrorBody::class.java) }.getOrNull()
            }
            onBusinessFail(response.code(), response.message(), errorBody)
        }
    }

    // IOException, such as a timeout or a lost connection, sets isNetWorkError to true; any other
    // throwable sets it to false.
    override fun onError(e: Throwable) = onFailure(e, e is IOException)

    override fun onComplete() {}
}
