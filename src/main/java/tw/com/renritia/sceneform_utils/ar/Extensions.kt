/*
 * Formatting and geometry helpers for ARCore and Sceneform objects, plus a few Android
 * conveniences. Poses, vectors, quaternions and session contents become short bracketed strings,
 * and pose-to-point distances are rounded to whole centimetres. Cache file names come from the
 * current time. The only shared state is a background handler on its own thread, made once when
 * the file's properties are first initialised.
 */
package tw.com.renritia.sceneform_utils.ar

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import com.google.ar.core.Plane
import com.google.ar.core.Point
import com.google.ar.core.Pose
import com.google.ar.core.Session
import com.google.ar.sceneform.ArSceneView
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Color
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * The thread must be started before its looper is read, because a thread has no looper until it
 * runs; nothing here ever quits it.
 */
val screenshotHandler: Handler = HandlerThread("screenshot")
   .apply { start() }
   .let { Handler(it.looper) }

/**
 * A null pose prints as all zeros, so its output looks the same as a pose at the origin.
 */
inline fun Pose?.formatTranslation(): String = String.format(
   "[x:% .03f, y:% .03f, z:% .03f]",
   this?.tx() ?: .0f,
   this?.ty() ?: .0f,
   this?.tz() ?: .0f
)

inline fun Pose?.formatRotation(): String = String.format(
   "[x:% .02f, y:% .02f, z:% .02f, w:% .02f]",
   this?.qx() ?: .0f,
   this?.qy() ?: .0f,
   this?.qz() ?: .0f,
   this?.qw() ?: .0f
)

fun Vector3.format(): String =
   String.format("[x:% .03f, y:% .03f, z:% .03f]", x, y, z)

fun Quaternion.format(): String =
   String.format("[x:% .02f, y:% .02f, z:% .02f, w:% .02f]", x, y, z, w)

/**
 * Counts the anchors and the plane and point trackables the session holds at the moment of the
 * call.
 */
fun Session.format(): String {
   val anchors = allAnchors
   val planes = getAllTrackables(Plane::class.java)
   val points = getAllTrackables(Point::class.java)

   return String.format(
      "[Anchors: %d, Planes: %d, Points: %d]",
      anchors.size,
      planes.size,
      points.size
   )
}

/**
 * Distance is rounded to whole centimetres before the unit is chosen: offsets 0.3, 0.4, 0 give 0.5
 * m, shown as "50 cm"; 1.234 m gives 123, shown as "1.23 m". A null pose gives "?".
 */
inline fun formatDistance(pose: Pose?, vector3: Vector3): String {
   if (pose === null) return "?"

   val dx = pose.tx() - vector3.x
   val dy = pose.ty() - vector3.y
   val dz = pose.tz() - vector3.z
   val cm = (sqrt((dx * dx + dy * dy + dz * dz).toDouble()) * 100).roundToInt()

   return if (cm >= 100) {
      String.format("%.2f m", (cm / 100.0f))
   } else {
      String.format("%d cm", cm)
   }
}

/**
 * Uses the same rounding as formatDistance, but a null pose returns 0, which looks the same as a
 * zero distance.
 */
inline fun distanceInCm(pose: Pose?, vector3: Vector3): Int {
   if (pose === null) return 0
   val dx = pose.tx() - vector3.x
   val dy = pose.ty() - vector3.y
   val dz = pose.tz() - vector3.z
   return (sqrt((dx * dx + dy * dy + dz * dz).toDouble()) * 100).roundToInt()
}//cm

/**
 * Opens the system details screen for this app's own package.
 */
inline fun AppCompatActivity.redirectToApplicationSettings() {
   Intent().apply {
      action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
      data = Uri.fromParts("package", packageName, null)
      startActivity(this)
   }
}

/**
 * The name has one-second resolution, so two files with the same extension made within one second
 * get the same name.
 */
inline fun filename(): String =
   SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())

inline fun cacheFile(context: Context, extension: String) = File(context.cacheDir, "${filename()}$extension")

/**
 * Returns the first node in the scene hierarchy that is a T, or null if there is none.
 */
inline fun <reified T> ArSceneView.findNode(): T? =
   scene.findInHierarchy { node: Node? -> node is T } as T?

inline fun Int.toArColor(): Color = Color(this)
inline fun Pose.translation(): Vector3 = Vector3(tx(), ty(), tz())
inline fun Pose.rotation(): Quaternion = Quaternion(qx(), qy(), qz(), qw())
