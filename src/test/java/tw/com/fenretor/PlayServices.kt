/*
 * Reads a certificate from the Play services library by reflection and installs both the Play
 * services package and the store package signed with it. It then registers a receiver on the Play
 * services package for token requests.
 */
package tw.com.fenretor

import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Installs Google Play services (and its store) on the device, signed with the certificate the Play services
 * library itself trusts, with the receiver that takes push-token requests.
 */
fun installPlayServices(versionCode: Int) {
    // The first entry of this static array supplies the signature bytes.
    val certs = Class.forName("com.google.android.gms.common.zzh").getDeclaredField("zzx")
        .apply { isAccessible = true }.get(null) as Array<*>
    val cert = Class.forName("com.google.android.gms.common.zze").getDeclaredMethod("getBytes")
        .apply { isAccessible = true }.invoke(certs[0]) as ByteArray
    val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    for (name in listOf("com.google.android.gms", "com.android.vending")) {
        // Each package gets the same version code, signature and granted SEND permission, and an
        // enabled ApplicationInfo.
        pm.installPackage(PackageInfo().apply {
            packageName = name
            this.versionCode = versionCode
            signatures = arrayOf(Signature(cert))
            applicationInfo = ApplicationInfo().apply { packageName = name; enabled = true }
            requestedPermissions = arrayOf("com.google.android.c2dm.permission.SEND")
            requestedPermissionsFlags = intArrayOf(PackageInfo.REQUESTED_PERMISSION_GRANTED)
        })
    }
    val tokens = ComponentName("com.google.android.gms", "com.google.android.gms.gcm.GcmReceiver")
    // The receiver is added only if absent, then given an intent filter for the token-request
    // action.
    pm.addReceiverIfNotPresent(tokens)
    pm.addIntentFilterForReceiver(tokens, IntentFilter("com.google.iid.TOKEN_REQUEST"))
}
