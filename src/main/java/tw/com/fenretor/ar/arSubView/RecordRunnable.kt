/*
 * Advances the owner's recording counter and timer text, then reschedules itself every second.
 */
package tw.com.fenretor.ar.arSubView

import android.widget.TextView

import tw.com.fenretor.R
import tw.com.fenretor.utils.TextUtils

class RecordRunnable(private val owner: CameraControllerView) : Runnable {

    override fun run() {
        owner.recordTime++
        owner.findViewById<TextView>(R.id.textTime).text = TextUtils.getTimeString(owner.recordTime)
        // Keeps repeating until the handler's callbacks for it are removed.
        owner.handler.postDelayed(this, 1000L)
    }
}
