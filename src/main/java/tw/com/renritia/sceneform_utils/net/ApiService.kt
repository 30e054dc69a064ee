/*
 * Retrofit endpoints: one posts a device body to adaptations as an Rx stream, and one fetches any
 * absolute URL as a Call.
 */
package tw.com.renritia.sceneform_utils.net

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiService {

    @POST("adaptations")
    fun postNoAdaptationDevice(@Body body: AdaptationBody): Observable<Response<AdaptationResponse>>

    /**
     * Stops Retrofit from buffering the whole body, so large files are read from the stream.
     */
    @Streaming//下載大文件需加上
    @GET
    fun downloadFile(@Url url: String): Call<ResponseBody>

}
