/*
 * Holds one Settings per process, built from the application context, and exposes the private
 * "ar_settings" preferences file.
 */
package tw.com.renritia.sceneform_utils.ar

import android.content.Context
import android.content.SharedPreferences

/**
 * Process-wide AR settings, kept in their own shared preferences.
 */
class Settings private constructor(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("ar_settings", Context.MODE_PRIVATE)

    companion object {
        private var sInstance: Settings? = null

        // Synchronized so that concurrent first calls create only one instance.
        @Synchronized
        fun instance(context: Context): Settings =
            sInstance ?: Settings(context.applicationContext).also { sInstance = it }
    }
}
