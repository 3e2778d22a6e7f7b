/*
 * Declares the Retrofit calls the app makes, each returning the raw ResponseBody for the caller to
 * parse. Endpoints with fixed addresses put ServerUrls constants in their annotations.
 * Per-environment addresses, which are not constants, go through methods taking an @Url argument
 * at call time. Form posts send the map as url-encoded fields and GETs send it as query
 * parameters. urlMap pairs request names with addresses, and its "requestStart" entry keeps
 * whatever staticBaseUrl holds when the interface's fields are initialized.
 */
package com.tortator.initiation.server.server;

import com.tortator.initiation.model.enums.MyHashMap;
import com.tortator.initiation.server.ServerUrls;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

@SuppressWarnings("all")
public interface IReqRep {

    /**
     * The literal is the same string as ServerUrls.HAN_ZI_URL.
     */
    @FormUrlEncoded
    @POST("http://app-server.example:8800/shizi/hanZi")
    Call<ResponseBody> getHanZiInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(ServerUrls.AD_INFO_URL)
    Call<ResponseBody> getAdProperty(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(ServerUrls.COUPLE_BACK_URL)
    Call<ResponseBody> postFeedBack(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(ServerUrls.SEND_MESSAGE_URL)
    Call<ResponseBody> postNetException(@FieldMap Map<String, Object> params);

    /**
     * An absolute URL here replaces the Retrofit base URL entirely.
     */
    @GET(ServerUrls.WEIXIN_USER_INFO_URL)
    Call<ResponseBody> getUserInfoFromWeiXin(@QueryMap Map<String, Object> params);

    @GET(ServerUrls.PRIVACY_POLICY_URL)
    Call<ResponseBody> getPrivacyPolicy();

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postByUrlAndMap(@Url String url, @FieldMap Map<String, Object> map);

    @GET
    Call<ResponseBody> getByUrlAndMap(@Url String url,@QueryMap Map<String, Object> map);

    @GET
    Call<ResponseBody> getByUrl(@Url String url);

    /**
     * Same shape as postByUrlAndMap; the caller chooses the login endpoint.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> reqLoginWX(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> authWXLogin(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * 特殊url(路径无变量）
     * */
    @GET
    Call<ResponseBody> getSpecialInfo(@Url String url);


    // 请求名与对应的URL
    MyHashMap<String, String> urlMap = new MyHashMap<>(
            new String[]{"requestStart", ServerUrls.staticBaseUrl},
            new String[]{"getAdProperty", ServerUrls.AD_INFO_URL},
            new String[]{"postFeedBack", ServerUrls.COUPLE_BACK_URL},
            new String[]{"postNetException", ServerUrls.SEND_MESSAGE_URL},
            new String[]{"getUserInfoFromWeiXin", ServerUrls.WEIXIN_USER_INFO_URL},
            new String[]{"getPrivacyPolicy", ServerUrls.PRIVACY_POLICY_URL}
    );

}
