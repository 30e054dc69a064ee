/*
 * Wraps any payload under a user field and turns the wrapper into a JSON request body for upload.
 */
package tw.com.fenretor.model

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.Serializable

data class LoginBody<T>(
    val user: T
) : Serializable {
    override fun toString(): String {
        return "LoginBody{" +
                "user='" + user + '\'' +
                '}'
    }
}

//物件轉換成RequestBody，以通過Retrofit方式上傳。將使用GSON將物件轉換JSON作上傳。
inline fun <reified T> LoginBody<T>.toRequestBody(): RequestBody {
    var contentType = "application/json; charset=utf-8".toMediaTypeOrNull()
    // Gson serialises the whole wrapper, so the JSON has a top-level user object, for example
    // {"user":{"email":...}} when the payload is a LoginAccount.
    val json = Gson().toJson(this)
    return json.toRequestBody(contentType)
}
