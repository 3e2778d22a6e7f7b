/*
 * Maps the app's local error codes to fixed messages and builds display text from a code, an
 * optional message and a default.
 */
package com.tortator.initiation.server;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ErrorMessages {

    /**
     * 网络未连接
     */
    public static final String CODE_NETWORK_ERROR = "1001";
    /**
     * 服务器连接失败
     */
    public static final String CODE_SERVER_ERROR = "1002";
    /**
     * response.body()为空
     */
    public static final String CODE_EMPTY_BODY = "1003";
    /**
     * 请求参数异常
     */
    public static final String CODE_PARAM_ERROR = "1101";
    /**
     * 返回数据为空
     */
    public static final String CODE_EMPTY_DATA = "1201";
    /**
     * 返回数据解析异常
     */
    public static final String CODE_PARSE_ERROR = "1202";

    /**
     * Public and mutable. getMessage returns null for any code not put here, such as server codes.
     */
    public static Map<String, String> MESSAGES = new HashMap<>();


    static {
        MESSAGES.put(CODE_NETWORK_ERROR, "网络未连接");
        MESSAGES.put(CODE_SERVER_ERROR, "服务器连接失败");
        MESSAGES.put(CODE_EMPTY_BODY, "response.body()为空");
        MESSAGES.put(CODE_PARAM_ERROR, "请求参数异常");//参数编码异常，参数格式异常，参数异常（userId=0，password=""等），这里实在是细分啊
        MESSAGES.put(CODE_EMPTY_DATA, "返回数据为空");
        MESSAGES.put(CODE_PARSE_ERROR, "返回数据解析异常");
    }

    public static String getMessage(String code) {
        return MESSAGES.get(code);
    }

    /**
     * @param code 后台返回的错误码,如:0001,1010等
     * @return 返回错误信息  有msg信息就拼msg 没有就只有错误码
     */
    public static String buildErrorMessage(String _def, String code,  String msg) {
        String info = getMessage(code);
        if (info == null) {
            info = _def;
        }
        if (TextUtils.isEmpty(msg)) {
            return "错误码" + code + "\n错误信息：" + info;
        } else {
            return msg + "\n错误码" + code + "\n错误信息：" + info;
        }
    }
}
