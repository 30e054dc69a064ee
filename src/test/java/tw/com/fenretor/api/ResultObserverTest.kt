/*
 * Checks where ResultObserver routes an outcome in two cases. The first is a live call with an
 * unknown token, which the test expects to come back refused. The second is an Observable that
 * fails with an IOException before any response exists. Each Recorder keeps one string, so each
 * case waits on the main looper until a callback has set it.
 */
package tw.com.fenretor.api

import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.Response
import tw.com.fenretor.HostRunner
import tw.com.fenretor.awaitMain
import tw.com.fenretor.model.ErrorBody
import tw.com.fenretor.model.UserAccount
import java.io.IOException

@RunWith(HostRunner::class)
class ResultObserverTest {
    /** Records which callback ran. */
    private class Recorder : ResultObserver<UserAccount>() {
        var outcome: String? = null
        override fun onSuccess(result: UserAccount?) { outcome = "success" }
        override fun onFailure(e: Throwable, isNetWorkError: Boolean) { outcome = "failure network=$isNetWorkError" }
        /**
         * Formats the code with the error body's errors field so one assert sees both; a null body
         * prints as null.
         */
        override fun onBusinessFail(code: Int, message: String, errorBody: ErrorBody?) { outcome = "$code ${errorBody?.errors}" }
    }

    @Test
    fun refusalGoesToBusinessFailWithTheErrorBodyAndTransportErrorsToFailure() {
        val refused = Recorder()
        RetrofitFactory.createService(ApiService::class.java).postUserProfile("no-such-token").executeResult(refused)
        awaitMain { refused.outcome != null }
        assertEquals("401 unauthorized", refused.outcome)

        val broken = Recorder()
        // No HTTP response at all: the IOException must reach onFailure flagged as a network
        // error.
        Observable.error<Response<UserAccount>>(IOException("unreachable")).executeResult(broken)
        awaitMain { broken.outcome != null }
        assertEquals("failure network=true", broken.outcome)
    }
}
