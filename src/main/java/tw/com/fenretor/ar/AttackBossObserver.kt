/*
 * Receives the result of a boss attack request and logs the response code on success; a failure
 * does nothing.
 */
package tw.com.fenretor.ar

import android.util.Log
import tw.com.fenretor.api.ResultObserver
import tw.com.fenretor.model.arObjects.ArGameAttackResponse

class AttackBossObserver : ResultObserver<ArGameAttackResponse>(){

    override fun onSuccess(result: ArGameAttackResponse?) {
        Log.e("ArEnvironmentActivity", result?.code.toString())
    }

    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
    }

}
