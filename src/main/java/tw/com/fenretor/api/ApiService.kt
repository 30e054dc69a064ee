/*
 * Retrofit declarations of the backend's REST endpoints. Each call returns an RxJava Observable of
 * the full retrofit Response, so status codes and error bodies reach the caller instead of being
 * thrown. These Observables match executeResult in ResultObserver.kt, which runs them off the main
 * thread and routes the outcome to a ResultObserver. The endpoints cover signed-out account flows
 * (login, forgot, validate and reset password, sign up, third-party login), signed-in user actions
 * that carry a token, public content such as activities, FAQs and social links, and the AR game
 * boss status and attack.
 */
package tw.com.fenretor.api

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

import tw.com.fenretor.model.Activities
import tw.com.fenretor.model.ClickCollectionBody
import tw.com.fenretor.model.ExchangeVoucherBody
import tw.com.fenretor.model.FavoriteId
import tw.com.fenretor.model.FavoritesContent
import tw.com.fenretor.model.ForgetPasswordBody
import tw.com.fenretor.model.PrivacyAnnouncements
import tw.com.fenretor.model.ReportContent
import tw.com.fenretor.model.ResetPasswordBody
import tw.com.fenretor.model.SignUpBody
import tw.com.fenretor.model.UserAccount
import tw.com.fenretor.model.VerificationCodeBody
import tw.com.fenretor.model.arObjects.ArGameAttackResponse
import tw.com.fenretor.model.arObjects.ArGameStatusResponse
import tw.com.fenretor.model.responseBody.CollectionContentResponse
import tw.com.fenretor.model.responseBody.CommonResponse
import tw.com.fenretor.model.responseBody.CouponResponse
import tw.com.fenretor.model.responseBody.DeleteCollectionResponse
import tw.com.fenretor.model.responseBody.ExchangeCouponResponse
import tw.com.fenretor.model.responseBody.FavoriteResponse
import tw.com.fenretor.model.responseBody.ForgetPasswordResponse
import tw.com.fenretor.model.responseBody.LoginResponse
import tw.com.fenretor.model.responseBody.ProblemResponse
import tw.com.fenretor.model.responseBody.ResetPasswordResponse
import tw.com.fenretor.model.responseBody.URLResponse
import tw.com.fenretor.model.responseBody.VerificationCodeResponse

/**
 * Every method that takes a token sends it as the Authorization header value exactly as given, so
 * the caller must add any scheme prefix the server expects. postLogin, postThirdPartyLogin,
 * patchUserProfile and patchUserPassword take a raw RequestBody, so the caller builds the payload
 * and its media type. The other bodies are model objects that the Retrofit instance's converter
 * serializes. postFavorites and postClickCollection both POST to "favorites" and differ only in
 * body and response type. postReport is typed to return ExchangeCouponResponse. getBossStatus and
 * attackBoss send no token. Paths with and without the "api/" prefix are both resolved against
 * whichever base URL the Retrofit instance uses.
 */
interface ApiService {
    /**    登入    */
    @POST("api/login")
    fun postLogin(@Body body: RequestBody): Observable<Response<LoginResponse>>

    /**    發送驗證碼    */
    @POST("api/password/forgot")
    fun postEmail(@Body body: ForgetPasswordBody): Observable<Response<ForgetPasswordResponse>>

    /**    驗證驗證碼    */
    @POST("api/password/valid")
    fun postValidCode(@Body body: VerificationCodeBody): Observable<Response<VerificationCodeResponse>>

    /**    修改密碼    */
    @POST("api/password/reset")
    fun postResetPassword(@Body body: ResetPasswordBody): Observable<Response<ResetPasswordResponse>>

    /**    註冊    */
    @POST("api/sign_up")
    fun postSignUp(@Body body: SignUpBody): Observable<Response<LoginResponse>>

    /**    第三方登入    */
    @POST("api/third_login")
    fun postThirdPartyLogin(@Body body: RequestBody): Observable<Response<LoginResponse>>

    /**    login 後-修改使用者資料        */
    @PATCH("api/edit_user")
    fun patchUserProfile(@Header(value = "Authorization") token: String, @Body body: RequestBody): Observable<Response<CommonResponse>>

    /**    login 後-登出        */
    @POST("api/logout")
    fun postLogout(@Header(value = "Authorization") token: String): Observable<Response<CommonResponse>>

    /**    login 後-修改密碼        */
    @PATCH("api/edit_user_password")
    fun patchUserPassword(@Header(value = "Authorization") token: String, @Body body: RequestBody):  Observable<Response<CommonResponse>>

    /**    login 後-取得會員優惠券資料        */
    @POST("user_vouchers")
    fun postCoupon(@Header(value = "Authorization") token: String): Observable<Response<List<CouponResponse>>>

    /**    login 後-取得會員收藏資料        */
    @POST("user_favorites")
    fun postCollectionContent(@Header(value = "Authorization") token: String): Observable<Response<CollectionContentResponse>>

    /**    login 後-收藏商家        */
    @POST("favorites")
    fun postFavorites(@Header(value = "Authorization") token: String, @Body body: FavoritesContent): Observable<Response<FavoriteResponse>>

    /**    login 後-點擊收藏        */
    @POST("favorites")
    fun postClickCollection(@Header(value = "Authorization") token: String, @Body body: ClickCollectionBody): Observable<Response<FavoriteId>>

    /**    login 後-刪除單一收藏商家資料        */
    @DELETE("delete_favorite/{favorite_id}")
    fun deleteCollection(@Header(value = "Authorization") token: String, @Path("favorite_id") id: Int): Observable<Response<DeleteCollectionResponse>>

    /**    login 後-領取優惠券        */
    @PATCH("collect_voucher")
    fun patchCollectVoucher(@Header(value = "Authorization") token: String, @Body body: FavoritesContent): Observable<Response<FavoriteResponse>>

    /**    login 後-兌換優惠券        */
    @PATCH("exchange_voucher")
    fun patchExchangeCoupon(@Header(value = "Authorization") token: String, @Body body: ExchangeVoucherBody): Observable<Response<ExchangeCouponResponse>>

    /**    login 後-使用者回報意見        */
    @POST("api/feedback")
    fun postReport(@Header(value = "Authorization") token: String, @Body body: ReportContent): Observable<Response<ExchangeCouponResponse>>

    /**    HOME-資訊        */
    @GET("api/activities")
    fun getActivities(): Observable<Response<Activities>>

    /**    私隱資訊          */
    @GET("api/privacy_announcements")
    fun getPrivacyAnnouncements(): Observable<Response<PrivacyAnnouncements>>

    /**    常見問題        */
    @GET("api/faqs")
    fun getProblem(): Observable<Response<ProblemResponse>>

    /**    了解更多 -FB        */
    @GET("api/learn_more_fb_url")
    fun getKnowFB(): Observable<Response<URLResponse>>

    /**    了解更多 -IG      */
    @GET("api/learn_more_ig_url")
    fun getKnowIG(): Observable<Response<URLResponse>>

    /**   login 後 - 取得使用者資料      */
    @POST("api/user_profile")
    fun postUserProfile(@Header(value = "Authorization") token: String): Observable<Response<UserAccount>>

    /**    AR GAME - 取得boss health        */
    @GET("boss")
    fun getBossStatus(): Observable<Response<ArGameStatusResponse>>

    /**    AR GAME - 攻擊boss        */
    @POST("boss/attack")
    fun attackBoss(): Observable<Response<ArGameAttackResponse>>
}
