/*
 * Retrofit interface for the SDK's backend. Each method maps to a path relative to the base URL
 * set in RetrofitClient and returns a Call that the caller executes or enqueues. Bodies and
 * replies are converted by the Gson converter the client installs.
 */
package com.calmerel.lightidlib.net.client;

import com.calmerel.lightidlib.network.retrofit.model.DNSResponseModel;
import com.calmerel.lightidlib.network.retrofit.model.LidListResModel;
import com.calmerel.lightidlib.network.retrofit.model.LogResponseModel;
import com.calmerel.lightidlib.network.retrofit.model.ResponseModel;
import com.calmerel.lightidlib.network.retrofit.model.SDKRunLogRequestBody;
import com.calmerel.lightidlib.network.retrofit.model.StructListResponseModel;
import com.calmerel.lightidlib.network.retrofit.model.UserRequestBody;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiService {

    /**
     * Dns log上传
     */
    @FormUrlEncoded
    @POST("log/lid-dns-manager")
    Call<DNSResponseModel> postDnsLog(@FieldMap Map<String, String> keysMap);

    @GET("sdk-file/{type}/{filename}")
    Call<ResponseBody> downloadSdkFile(@Path("type") String type, @Path("filename") String filename, @Header("If-Modified-Since") String header);

    @POST("log/detect-collect/v1")
    Call<ResponseModel> postRunLogs(@Body SDKRunLogRequestBody requestBody);

    @POST("log/scan-collect/v1")
    Call<ResponseModel> postUserLogs(@Body UserRequestBody requestBody);

    @GET("lightDevice/lidList")
    Call<LidListResModel> getLidList();

    @GET("log/level")
    Call<LogResponseModel> getLogLevel();

    @GET("struct/list")
    Call<StructListResponseModel> getStructList();


    /**
     * Query key names paired with their wire strings. The name field is public and non-final, and
     * getName simply reads it.
     */
    enum QueryKey {
        TYPE("type"),
        LABEL("label"),
        MODEL("model");
        public String name;

        QueryKey(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
