/*
 * Keeps one shared gravity-sensor listener that stores the latest TYPE_GRAVITY reading and turns
 * it into a pose on request. instance creates and registers it on first use, and onSensorChanged
 * overwrites the stored vector. getTransformArray passes that vector to
 * MatrixTools.transformAr2quicmo, and unregisterSensorListener stops the listener and clears the
 * singleton.
 */
package tw.com.renritia.sceneform_utils.scanBase

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.google.ar.sceneform.math.Matrix
import com.google.ar.sceneform.math.Vector3

class MySensorMgr private constructor(context: Activity) : SensorEventListener {

    /**
     * Starts at (0, G, 0), which becomes (0, -1, 0) once negated and normalized, so before the
     * first event getTransformArray applies no gravity alignment.
     */
    private val mLastSensorEventGravity = floatArrayOf(0f, G, 0f)

    private var mSensorManager: SensorManager? = null

    /**
     * Read only when init registers the listener, where 0 means
     * SensorManager.SENSOR_DELAY_FASTEST. Changing it afterwards does not re-register.
     */
    var mDelayType: Int = 0

    fun unregisterSensorListener() {
        if (mSensorManager != null)
            mSensorManager!!.unregisterListener(this)
        // The next instance call builds and registers a new listener.
        sInstance = null
    }


    override fun onSensorChanged(event: SensorEvent) {
        val sensor = event.sensor

        if (sensor.type == Sensor.TYPE_GRAVITY) {
            mLastSensorEventGravity[0] = event.values[0]
            mLastSensorEventGravity[1] = event.values[1]
            mLastSensorEventGravity[2] = event.values[2]
        }
    }

    fun getTransformArray(r: Vector3, t: Vector3): Matrix {
        val g = Vector3(-mLastSensorEventGravity[0], -mLastSensorEventGravity[1], -mLastSensorEventGravity[2])
        return MatrixTools.transformAr2quicmo(g.normalized(), r, t)
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}


    companion object {
        const val G = 9.81f

        private var sInstance: MySensorMgr? = null

        @JvmStatic
        fun instance(context: Activity): MySensorMgr {

            // Only the first Activity passed registers the listener; later ones are ignored until
            // it is unregistered.
            if (sInstance == null)
                sInstance = MySensorMgr(context)
            return sInstance!!
        }
    }

    init {

        if (mSensorManager == null) {

            mSensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

            mSensorManager!!.registerListener(this, mSensorManager!!.getDefaultSensor(Sensor.TYPE_GRAVITY), mDelayType)
        }
    }
}
