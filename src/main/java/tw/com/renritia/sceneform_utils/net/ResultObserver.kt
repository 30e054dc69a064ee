package tw.com.renritia.sceneform_utils.net

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

fun <T> executeResult(observable: Observable<Response<T>>, subscriber: ResultObserver<T>) =
    observable.executeResult(subscriber)

/**
 * A 2xx with a body goes to onSuccess; any other status (or an empty body) and transport errors go
 * to onFailure, with isNetWorkError set for I/O failures only.
 */
abstract class ResultObserver<T> : Observer<Response<T>> {
    // Never called with null; onNext checks the body first.
    abstract fun onSuccess(result: T)

    abstract fun onFailure(e: Throwable, isNetWorkError: Boolean)

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(response: Response<T>) {
        val body = response.body()
        // A 2xx with no body, such as 204, is reported as an HttpException failure with
        // isNetWorkError false.
        if (response.isSuccessful && body != null) onSuccess(body) else onFailure(HttpException(response), false)
    }

    // IOException covers timeouts and lost connections.
    override fun onError(e: Throwable) = onFailure(e, e is IOException)

    override fun onComplete() {}
}
