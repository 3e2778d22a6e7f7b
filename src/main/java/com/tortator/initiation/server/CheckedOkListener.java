/*
 * Receives the raw body text of a response that passed the HTTP status and code checks in
 * ApiClient.
 */
package com.tortator.initiation.server;

import com.google.gson.JsonSyntaxException;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 网络请求回调 用来判断是否OK(服务器约束判断,如,code=200=ok,其它都是no ok)
 */
public interface CheckedOkListener {
    void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException;
}
