/*
 * Converts between JSON and objects with a new default-configured Gson on each call. The generic
 * methods trust the caller's Type, and a mismatch surfaces only when the result is used.
 * parseStartResponse builds its Type from a TypeToken subclass, which keeps the nested StartResult
 * argument so that argument is parsed as StartResult rather than a generic map.
 */
package com.tortator.initiation.server.parse;

import com.tortator.initiation.model.response.BaseResponse;
import com.tortator.initiation.model.response.appconfig.StartResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GsonUtil {

    public static <T> T fromJson(String json, Type type) throws JsonSyntaxException {
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    /**
     * type must describe a BaseResponse; the result is cast unchecked to BaseResponse<T>.
     */
    public static <T> BaseResponse<T> fromJsonResponse(String json, Type type) throws JsonSyntaxException{
        Gson gson = new Gson();
        return gson.fromJson(json,type);
    }

    public static BaseResponse<StartResult> parseStartResponse(String json) throws Exception{
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<BaseResponse<StartResult>>(){}.getType());
    }

    public static String toJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }
}
