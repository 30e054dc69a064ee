/*
 * Gates AR screens on device capability and turns SDK status codes into user-facing messages. The
 * capability check logs, shows a long toast and finishes the activity at the first failed
 * requirement, so callers should stop setting up the scene when it returns false. The message
 * lookup only maps codes to text and has no side effects.
 */
package tw.com.renritia.sceneform_utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.util.Log
import android.widget.Toast
import com.calmerel.lightidlib.engine.SdkException

object ArSdkUtils {
    fun checkIsSupportedDeviceOrFinish(activity: Activity): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Log.e("steven", "Sceneform requires Android N or later")
            Toast.makeText(activity, "Sceneform requires Android N or later", Toast.LENGTH_LONG).show()
            activity.finish()
            return false
        }
        // The GL ES version comes back as text such as "3.2", which is parsed as a number, so
        // "3.0" passes and "2.0" fails.
        val openGlVersionString: String = (activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .deviceConfigurationInfo
            .getGlEsVersion()
        if (openGlVersionString.toDouble() < 3.0) {
            Log.e("steven", "Sceneform requires OpenGL ES 3.0 later")
            Toast.makeText(activity, "Sceneform requires OpenGL ES 3.0 or later", Toast.LENGTH_LONG).show()
            activity.finish()
            return false
        }
        return true
    }

    fun getQuicMoSdkErrorMsg(statusCode: SdkException.StatusCode):String {
        return when (statusCode) {
            SdkException.StatusCode.PERMISSION_LACK -> "請檢查權限"
            SdkException.StatusCode.NO_CAMERA -> "無法取得相機"
            SdkException.StatusCode.NO_SUPPORT_DEVICE -> "您的手機不支援光標籤"
            SdkException.StatusCode.INTERNET_ANOMALY -> "請檢察網路連線"
            SdkException.StatusCode.SERVER_ANOMALY -> "伺服器異常，請洽客服"
            SdkException.StatusCode.CONFIG_FILE_ERROR -> "請重新啟動APP"
            else ->""
        }
    }
}
