/*
 * Application subclass that publishes itself through a static instance, sets up Firebase Analytics
 * and the QuicmoManager engine, and preloads four game sounds into a SoundPool. soundMap maps the
 * keys 1 to 4 to the IDs that SoundPool returns, and playSounds expects those IDs. QuicmoManager
 * is released again in onTerminate.
 */
package tw.com.fenretor

import android.app.Application
import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool

import com.google.firebase.analytics.FirebaseAnalytics
import com.calmerel.lightidlib.engine.QuicmoManager

import java.util.HashMap

class FenreTorApp: Application() {

    init {
        // Runs when the object is constructed, before onCreate, so applicationContext() works as
        // soon as the Application exists.
        instance = this
    }

    companion object {
        var instance: Application? = null
        private lateinit var soundPool: SoundPool
        lateinit var soundMap: HashMap<Int, Int>
        lateinit var firebaseAnalytics: FirebaseAnalytics

        fun applicationContext(): Context {
            // The !! throws if this is called before the Application has been constructed.
            return instance!!.applicationContext
        }

        fun playSounds(soundID: Int) {
            // soundID must be a value taken from soundMap, not one of its keys 1 to 4; a sound
            // whose load has not finished yet is not heard.
            soundPool.play(soundID, 1f, 1f, 0, 0, 1f)
        }
    }

    override fun onCreate() {
        super.onCreate()

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        QuicmoManager.initQuicmo(this)

        soundMap = HashMap()
        soundPool = SoundPool.Builder().setMaxStreams(10).setAudioAttributes(AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .setUsage(AudioAttributes.USAGE_GAME)
            .build())
            .build()
        val soundId0 = soundPool.load(this, R.raw.game_start, 1)
        val soundId1 = soundPool.load(this, R.raw.game_attacked, 1)
        val soundId2 = soundPool.load(this, R.raw.game_end, 1)
        val soundId3 = soundPool.load(this, R.raw.game_get_vocher, 1)
        // Key 1 is the start sound, 2 attacked, 3 end and 4 voucher.
        soundMap[1] = soundId0
        soundMap[2] = soundId1
        soundMap[3] = soundId2
        soundMap[4] = soundId3
    }

    override fun onTerminate() {
        super.onTerminate()
        QuicmoManager.releaseQuicmo()
    }
}
