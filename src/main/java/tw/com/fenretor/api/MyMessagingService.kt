/*
 * Firebase Cloud Messaging service that only writes debug logs. A new token is not stored or sent
 * anywhere, and each received message logs its sender and its data entries.
 */
package tw.com.fenretor.api

import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d("Firebase", "OnNewToken")
    }

    override fun onMessageReceived(msg: RemoteMessage) {
        super.onMessageReceived(msg)
        Log.d("Firebase", "onMessageReceived")
        Log.d("Firebase", msg.from.toString())
        // Only the data map is read, so the content of a notification payload is never logged
        // here.
        for (entry in msg.data.entries) {
            Log.d("message", entry.key + "/" + entry.value)
        }
    }
}
