/*
 * Retrofit declarations for AR content: facade data for a Long lid inserted into the path, and the
 * boss voucher game data. Both return an Observable of the full Response and send no Authorization
 * header.
 */
package tw.com.fenretor.api

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

import tw.com.fenretor.model.arObjects.ArFacades
import tw.com.fenretor.model.arObjects.ArGameFacades

interface ArApiService {
    /**    AR資料    */
    @GET("facades/vogue/{lid}")
    fun getFacades (@Path("lid") lid: Long): Observable<Response<ArFacades>>

    /**    GAME資料    */
    @GET("facades/boss_vouchers")
    fun getBossVouchers (): Observable<Response<ArGameFacades>>
}
