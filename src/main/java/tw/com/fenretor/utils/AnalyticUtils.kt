/*
 * Sends analytics events through the analytics instance held on FenreTorApp, and echoes some of
 * the values to Logcat. Event names live in mutable properties of this object. Each send method
 * puts at most two values in a Bundle under a fixed key (time, second, name or position) and logs
 * it. Some methods take the event name from the caller, while the stay-time and recording helpers
 * read one fixed property at call time.
 */
package tw.com.fenretor.utils

import android.os.Bundle
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Locale
import tw.com.fenretor.FenreTorApp

object AnalyticUtils {

    /**
     * Event names are vars, not constants. Reassigning one changes the name used by every later
     * call that reads it, including the helpers below that read it directly.
     */
    var scanFreq = "SCAN_FREQ"
    var scanTime = "SCAN_TIME"
    var arEXPTime = "AR_EXPERIENCE_TIME"
    var arClickName = "AR_INFO_CLICK_NAME"
    var arCollectName = "AR_INFO_COLLECT_NAME"
    var arStayTime = "AR_READ_STAY_TIME"
    var arVideoFreq = "AR_VIDEO_PLAY_FREQ"
    var arVideoTime = "AR_VIDEO_PLAY_TIME"
    var arShareName = "AR_SHARE_NAME"
    var arShareTime = "AR_SHARE_TIME"
    var arClickFreq = "AR_CLICK_FREQ"
    var testClickName = "TEST_CLICK_NAME"
    var testFinishName = "TEST_FINISH_NAME"
    var testResult = "TEST_RESULT"
    var testStayTime = "TEST_STAY_TIME"
    var testResultStayTime = "TEST_RESULT_STAY_TIME"
    var testExitName = "TEST_EXIT_NAME"
    var testShareName = "TEST_SHARE_NAME"
    var testShareTime = "TEST_SHARE_TIME"
    var eggCollectName = "EGG_COLLECT_NAME"
    var eggExchangeName = "EGG_EXCHANGE_NAME"
    var eggCollectTime = "EGG_COLLECT_TIME"
    var eggExchangeTime = "EGG_EXCHANGE_TIME"
    // 遊戲
    var playerClickFreq = "PLAYER_CLICK_FREQ"
    var PlayerStayTime = "PLAYER_STAY_TIME"
    var PlayerCollectFreq = "PLAYER_COLLECT_FREQ"
    // 拍一拍
    var ShotFreq = "SHOT_FREQ"
    var ShotPosition = "SHOT_POSITION"
    // 錄一下
    var RecFreq = "REC_FREQ"
    var RecPosition = "REC_POSITION"
    var RecTime = "REC_TIME"



    /**
     * Logs the event with no parameters, so only how often it fires is recorded.
     */
    fun sendFreq(event: String) {
        FenreTorApp.firebaseAnalytics.logEvent(event, null)
    }

    /**
     * Attaches the current local time as text under the key time, built by parseDate.
     */
    fun sendTimeStamp(event: String) {
        val bundle = Bundle()
        bundle.putString("time", parseDate())
        FenreTorApp.firebaseAnalytics.logEvent(event, bundle)
    }

    fun sendSecond(second: Long, event: String) {
        val bundle = Bundle()
        bundle.putLong("second", second)
        FenreTorApp.firebaseAnalytics.logEvent(event, bundle)
    }

    /**
     * Every event sent through here is also written to Logcat under the tag arCollectName,
     * whatever the event is.
     */
    fun sendName(name: String, event: String) {
        val bundle = Bundle()
        bundle.putString("name", name)
        FenreTorApp.firebaseAnalytics.logEvent(event, bundle)
        Log.d("arCollectName", name)
    }

    /**
     * Joins the coordinates into one string as given, with no rounding, so x="1", y="2", z="3"
     * logs position = "X=1,Y=2,Z=3".
     */
    fun sendPosition(x: String, y: String, z: String, event: String) {
        val bundle = Bundle()
        bundle.putString("position", "X=$x,Y=$y,Z=$z")
        FenreTorApp.firebaseAnalytics.logEvent(event, bundle)
    }

    /**
     * Always logs under the current arStayTime name, with both the item name and the seconds in
     * one Bundle.
     */
    fun sendNameOfSecond(name: String, second: Long) {
        // AR停留時間
        val bundle = Bundle()
        bundle.putString("name", name)
        bundle.putLong("second", second)
        FenreTorApp.firebaseAnalytics.logEvent(arStayTime, bundle)
        Log.d("arStayTime", "timerCount = $second，name = $name")
    }

    fun sendTestOfSecond(second: Long) {
        // 心理測驗停留時間
        val bundle = Bundle()
        bundle.putLong("second", second)
        FenreTorApp.firebaseAnalytics.logEvent(testStayTime, bundle)
        Log.d("arStayTime", "timerCount = $second")
    }

    fun sendTestResultOfSecond(second: Long) {
        // 心理測驗結果停留時間
        val bundle = Bundle()
        bundle.putLong("second", second)
        FenreTorApp.firebaseAnalytics.logEvent(testResultStayTime, bundle)
        Log.d("arStayTime", "timerCount = $second")
    }

    fun sendGameStayOfSecond(second: Long) {
        // 遊戲停留時間
        val bundle = Bundle()
        bundle.putLong("second", second)
        FenreTorApp.firebaseAnalytics.logEvent(PlayerStayTime, bundle)
        Log.d("arStayTime", "timerCount = $second")
    }

    /**
     * Unlike sendTimeStamp, the caller supplies the time text, so its format is whatever is passed
     * in.
     */
    fun sendRecTime(time: String) {
        // 錄下時間戳
        val bundle = Bundle()
        bundle.putString("time", time)
        FenreTorApp.firebaseAnalytics.logEvent(RecTime, bundle)
    }

    fun sendPosition(pos: String, event: String) {
        val bundle = Bundle()
        bundle.putString("position", pos)
        FenreTorApp.firebaseAnalytics.logEvent(event, bundle)
    }

    /**
     * Formats the current time to the minute, in 24-hour form and the default time zone. Seconds
     * are dropped, so two events in the same minute carry the same text.
     */
    private fun parseDate(): String {
        val ts = System.currentTimeMillis()
        val ft = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
        return ft.format(ts)
    }
}
