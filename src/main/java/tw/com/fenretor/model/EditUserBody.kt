/*
 * Wraps any user payload under a user key and turns it into a UTF-8 JSON request body with Gson.
 */
package tw.com.fenretor.model

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

data class EditUserBody<out T>(val user: T)

fun <T> EditUserBody<T>.toRequestBody(): RequestBody {
    val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
    val json = Gson().toJson(this)
    return json.toRequestBody(mediaType)
}
