/*
 * Builds Retrofit clients and runs requests that are chosen by method name on a Retrofit
 * interface, then parses each JSON body into a typed result. httpRequestByRequestObject checks
 * connectivity, finds and invokes the method by reflection, logs a URL rebuilt from the
 * parameters, and enqueues the call with a callback from getCallBackByCheck. That callback checks
 * the HTTP status, stores the body's serverTime and requires the body's code to be "200". Only
 * then does it hand the text to a CheckedOkListener, which parses it with Gson and passes
 * getResult() to the caller. Body-level errors are also reported, either to ErrorReporter or as an
 * encrypted event posted from the main thread.
 */
package com.tortator.initiation.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tortator.initiation.MyApplication;
import com.tortator.initiation.control.cache.CacheManager;
import com.tortator.initiation.model.response.BaseResponse;
import com.tortator.initiation.server.server.IReqRep;
import com.tortator.initiation.util.appstore.AppStoreUtils;
import com.tortator.initiation.util.appstore.ServerTimeUtil;
import com.lanrivel.pub.util.java.DateUtil;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.phone.DeviceInfo;
import com.lanrivel.pub.util.phone.PhoneUtil;
import com.lanrivel.pub.util.sign.CipherUtil;
import com.lanrivel.pub.util.sign.KeyUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import callback.RequestCallback;
import network.NetworkUtil;
import privacy.CryptoConfig;
import app.config.ErrorReporter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 命令请求
 */

public class ApiClient {
    public static final String KEY_SERVERTIME = "serverTime";

    /**
     * JSON field names read from response bodies; a code of "200" means success.
     */
    public static final String KEY_CODE = "code";
    public static final String KEY_MSG = "msg";
    public static final String KEY_MSGDETAIL = "msgDetail";//有错误的时候给出的错误描述
    public static final String KEY_RESULT = "result";

    protected static final String TAG = ApiClient.class.getSimpleName() + " ";
    /**
     * Event name sent by postNetException inside the encrypted report.
     */
    public static final String event_httperror = "http_error";
    // Callbacks run on the main thread, as Retrofit does on Android by itself
    private static final Executor MAIN_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };
    /**
     * Each call builds a new OkHttp client and Retrofit instance with no proxy and 15-second
     * connect, read and write timeouts. When isType is true, full request and response bodies are
     * logged at debug level, prefixed by TAG and logTag, with a null logTag printed as empty.
     */
    protected static Retrofit buildDefRetrofit(boolean isType, String logTag) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()//
                .proxy(Proxy.NO_PROXY)//
                .connectTimeout(15, TimeUnit.SECONDS)//
                .readTimeout(15, TimeUnit.SECONDS)//
                .writeTimeout(15, TimeUnit.SECONDS);
        if (isType) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Logger.debug(TAG + (logTag == null ? "" : logTag) + "Request message=" + message);
                }
            });
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(httpLoggingInterceptor);
        }

        OkHttpClient okClient = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().client(okClient).callbackExecutor(MAIN_EXECUTOR);

        return retrofitBuilder.baseUrl("http://api.example:8800/").build();
    }

    protected static Retrofit buildDefRetrofitLogDefTag() {
        return buildDefRetrofit(true, "");
    }

    protected static Retrofit buildDefRetrofitNoLog() {
        return buildDefRetrofit(false, null);
    }

    /**
     * Each call builds its own OkHttpClient, so requests made through here do not share a client.
     */
    protected static <T> T getIRequest(Class<T> service, boolean isLog, String tag) {
        return buildDefRetrofit(isLog, tag).create(service);
    }

    protected static IReqRep getIRequestLogDefTag() {
        return buildDefRetrofitLogDefTag().create(IReqRep.class);
    }

    protected static IReqRep getIRequestNoLog() {
        return buildDefRetrofitNoLog().create(IReqRep.class);
    }

    /**
     * An empty or unparsable body gives code "" and therefore false. A numeric field also passes,
     * because getString turns {"code":200} into "200".
     */
    protected static boolean checkResponseRight(String responseString) {
        String code = getResponseCode(responseString);
        Logger.debug(TAG + " checkResponseRight code=" + code);
        return code.equals("200");
    }

    /**
     * Returns null on success and a fixed text for an empty body. Otherwise it returns msgDetail,
     * or "" when that field is missing or the body is not JSON.
     */
    protected static String getMsgDetail(String responseString) {
        String code = getResponseCode(responseString);
        Logger.debug(TAG + " checkResponseRight code=" + code);
        if (code.equals("200")) {
            return null;
        } else {
            if (TextUtils.isEmpty(responseString)) {
                return "responseString为空";
            }
            String msgDetail = "";
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                msgDetail = jsonObject.getString(KEY_MSGDETAIL);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            return msgDetail;
        }
    }

    /**
     * 从响应中解析服务器时间
     */
    protected static long getServerTime(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            return 0;
        }
        long serverTime = 0;
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            serverTime = jsonObject.getLong(ApiClient.KEY_SERVERTIME);
            Logger.debug(TAG + " getServerTime serverTime=" + serverTime + " " + DateUtil.formatChineseSecond(serverTime));
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return serverTime;
    }

    /**
     * Returns "" for an empty body, a body that is not JSON or a body with no code field.
     */
    protected static String getResponseCode(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            return "";
        }
        String code = "";
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            code = jsonObject.getString(ApiClient.KEY_CODE);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return code;
    }

    /**
     * A null callback is allowed and only logged, so callers may send a request without listening
     * for its result.
     */
    protected static void callBackFail(final RequestCallback callback, String code, String msg) {
        if (callback != null)
            callback.onFailure(code, msg);
        else
            Logger.warn(TAG + " callBackFail canceled by callback is null ");
    }

    protected static <T> void callBackSuccess(final RequestCallback<T> callback, T response) {
        if (callback != null)
            callback.onSuccess(response);
        else
            Logger.warn(TAG + " callBackSuccess canceled by callback is null ");
    }

    /**
     * urlAndParams is used only in error reports and requestName only in logs. okListener gets the
     * body text only after every check has passed.
     */
    protected static retrofit2.Callback<ResponseBody> getCallBackByCheck(final String urlAndParams,
                                                                         final String requestName, final RequestCallback callback,
                                                                         final CheckedOkListener okListener) {
        return new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response == null) {
                    callBackFail(callback, ErrorMessages.CODE_SERVER_ERROR, ErrorMessages.getMessage(ErrorMessages.CODE_SERVER_ERROR));
                    return;
                }

                // Any status other than exactly 200 fails with the status as its code, for example
                // 404 becomes "404" together with the status message; 204 fails as well.
                if (response.code() != 200) {
                    String code = response.code() + "";
                    String msg = response.message();
                    callBackFail(callback, code, msg);
                    return;
                }

                if (response.body() == null) {
                    callBackFail(callback, ErrorMessages.CODE_EMPTY_BODY, "网络未请求到内容信息");
                    return;
                }

                String responseString = null;
                try {
                    // string() consumes the body, so the text is kept in responseString for
                    // parsing and for reports.
                    responseString = response.body().string();
                    if (requestName != null)
                        Logger.debug(TAG + " " + requestName + " responseString=" + responseString);
                    // Server time is stored for every readable body, including failed ones, and 0
                    // is passed when the field is absent.
                    long serverTime = getServerTime(responseString);//保存服务器时间
                    ServerTimeUtil.setLatestUseTimeServer(serverTime);
                    // A code other than "200" fails with the server's code and msg, where msg is
                    // "" when missing, and the body is reported with no exception attached.
                    if (checkResponseRight(responseString) == false) {
                        String code = getResponseCode(responseString);
                        String msg = "";
                        String msgDetail;
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            msg = jsonObject.getString(KEY_MSG);
                            msgDetail = jsonObject.getString(KEY_MSGDETAIL);
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                            msgDetail = "";
                        }
                        callBackFail(callback, code, msg);
                        postExceptionByOnSuccess(urlAndParams, responseString == null ? "" : responseString, null);
                        return;
                    }

                    // If Gson in the listener throws JsonSyntaxException, the branch below turns
                    // it into CODE_PARSE_ERROR.
                    if (okListener != null)// 回调数据
                        okListener.onCheckedOk(call, responseString);
                } catch (IOException e) {
                    e.printStackTrace();
                    callBackFail(callback, ErrorMessages.CODE_PARSE_ERROR, ErrorMessages.getMessage(ErrorMessages.CODE_PARSE_ERROR));

                    postExceptionByOnSuccess(urlAndParams, responseString == null ? "" : responseString, e);
                } catch (JsonSyntaxException jsonException) {
                    jsonException.printStackTrace();
                    callBackFail(callback, ErrorMessages.CODE_PARSE_ERROR, ErrorMessages.getMessage(ErrorMessages.CODE_PARSE_ERROR));

                    postExceptionByOnSuccess(urlAndParams, responseString == null ? "" : responseString, jsonException);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                Logger.debug(TAG + " " + requestName + " onFailure=" + t);

                callBackFail(callback, ErrorMessages.CODE_SERVER_ERROR, ErrorMessages.getMessage(ErrorMessages.CODE_SERVER_ERROR));
            }
        };
    }

    //------------------------------------网络请求部分--------------------------------------------------------------------------------------

    /**
     * 网络请求
     */
    public static <T> retrofit2.Call httpRequest(final String requestMethod, List<Object> requestParams, final Type type, final RequestCallback<T> callback) {
        // Passes requestMethod as the log tag, so the body logs name the request.
        IReqRep iReqRep = getIRequest(IReqRep.class, true, requestMethod);//默认打印请求数据到控制台
        return httpRequestByRequestObject(requestMethod, requestParams, type, iReqRep, callback);
    }

    /**
     * 网络请求
     */
    public static <T> retrofit2.Call httpRequestByRequestObject(final String requestMethod, List<Object> requestParams, final Type type, Object requestObject, final RequestCallback<T> callback) {
        boolean isNetOk = NetworkUtil.isConnected(com.tortator.initiation.MyApplication.getAppContext());
        if (!isNetOk) {//检测网络是否连接
            callBackFail(callback, ErrorMessages.CODE_NETWORK_ERROR, ErrorMessages.getMessage(ErrorMessages.CODE_NETWORK_ERROR));
            return null;
        }
        retrofit2.Call call = null;
        boolean isFindMethod = false;
        try {
            Method[] methods = requestObject.getClass().getMethods();
            if (methods != null) {
                for (int i = 0, length = methods.length; i < length; i++) {
                    Method method = methods[i];
                    if (requestMethod.equals(method.getName())) {
                        if (requestParams != null) {
                            //反射调用
                            call = (retrofit2.Call) method.invoke(requestObject, requestParams.toArray());
                        } else {
                            call = (retrofit2.Call) method.invoke(requestObject, (Object[]) null);
                        }
                        if (call != null) {
                            // 封装请求数据到文本并打印
                            String requestUrl = IReqRep.urlMap.get(requestMethod);
                            if (requestUrl == null) {
                                requestUrl = requestMethod;
                            }
                            // 请求参添加到路径后
                            int j = 0;
                            if (requestParams != null)
                                for (Object param : requestParams) {
                                    if (param instanceof Map) {//判断他是不是Map类型
                                        requestUrl += "?" + mapToParamString((Map<String, Object>) param);
                                    } else {
                                        if (j != 0) // 第1个参数不加'/'
                                            requestUrl += "/";// 请求参数之间有'/'号
                                        requestUrl += param;
                                    }
                                    j++;
                                }
                            Logger.debug(TAG + " httpRequest requestMethod=" + requestMethod + " url=" + requestUrl);

                            call.enqueue(getCallBackByCheck(requestUrl, requestMethod, callback, new CheckedOkListener() {
                                @Override
                                public void onCheckedOk(Call<ResponseBody> call, String responseString) throws JsonSyntaxException {
                                    // type must describe a BaseResponse subtype. Only getResult()
                                    // reaches onSuccess, and the cast to T is unchecked at run
                                    // time.
                                    BaseResponse baseResponseModel = new Gson().fromJson(responseString, type);
                                    Logger.debug(TAG + " requestMethod baseResponseModel=" + baseResponseModel);

                                    callBackSuccess(callback, (T) baseResponseModel.getResult());
                                }
                            }));
                            isFindMethod = true;
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            call = null;
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            call = null;
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            call = null;
            e.printStackTrace();
        }

        // Also reached when a method with that name exists but returned a null call.
        if (!isFindMethod) {
            Logger.error(TAG, "httpRequest error requestMethod=" + requestMethod);
            callBackFail(callback, ErrorMessages.CODE_SERVER_ERROR, ErrorMessages.getMessage(ErrorMessages.CODE_SERVER_ERROR));
            return null;
        }

        return call;
    }

    /**
     * Joins the entries as key=value with "&" in the map's iteration order, without URL encoding,
     * and a null value prints as "null". Example: {a=1, b=x} gives "a=1&b=x".
     */
    public static String mapToParamString(Map<String, Object> paramers) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : paramers.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            String key = entry.getKey();
            sb.append(key);
            sb.append("=");
            String value = entry.getValue() + "";
            sb.append(value);
        }
        return sb.toString();
    }


    /**
     * 在主线程上报异常
     */
    static Handler tempHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                String exceptionMessage = (String) msg.obj;
                postNetException(exceptionMessage);
            }
        }
    };

    /**
     * With an exception, or with a body code of "400" or "500", the report goes straight to
     * ErrorReporter. Any other code is posted as an http_error event from the main thread, and
     * only when the cached safe config has isPostHttpError set; for example, code "403" with no
     * exception takes this second path.
     */
    public static void postExceptionByOnSuccess(String urlAndParams, String responseString, Exception exception) {
        Message msg = new Message();
        msg.what = 100;
        String exceptionMessage = makeExcepMsg(responseString, urlAndParams, exception);
        msg.obj = exceptionMessage;

        Logger.debug(TAG + " postExceptionByOnSuccess urlAndParams=" + urlAndParams + " response=" + responseString);
        String code = getResponseCode(responseString);
        if (exception != null || code.equals("400") || code.equals("500"))
            ErrorReporter.reportScriptException("服务器请求异常" + code, exceptionMessage);
        else {
            if (CacheManager.getInstance().getSafeConfig().isPostHttpError)
                tempHandler.sendMessage(msg);
        }
    }

    /**
     * 上报网络异常
     */
    public static Call postNetException(String exceptionMessage) {
        return postExceptionEvent(event_httperror, exceptionMessage);
    }

    /**
     * Returns null without sending when there is no app context or no network. Otherwise it posts
     * the encrypted JSON as a single "parameters" field.
     */
    public static Call postExceptionEvent(String event,final String content) {
        Context context = com.tortator.initiation.MyApplication.getAppContext();
        if (context == null) {
            Logger.warn(TAG + " postNetException failed  MyApplication.getContext() is null");
            return null;
        }
        boolean isNetOk = NetworkUtil.isConnected(context);
        if (!isNetOk) {//检测网络是否连接
            Logger.warn(TAG + " postNetException net disconnect");
            return null;
        }
        JSONObject requestObject = new JSONObject();
        String encryptToken;
        try {
            requestObject.put("appKey", CryptoConfig.appKey);// 前面是服务器上的字段，后面是本地对象
            String version = AppStoreUtils.getChannel() + "/" + DeviceInfo.getDeviceBrand(context);
            requestObject.put("device", version);// 渠道/手机品牌
            requestObject.put("deviceId", DeviceInfo.getDeviceId2(context));// 手机唯一id
            requestObject.put("versionCode", PhoneUtil.getVersionCode(context, context.getPackageName()));// app版本号
            requestObject.put("systemVersion", DeviceInfo.getVersionInt(context));// 手机系统版本号
            requestObject.put("netWork", NetworkUtil.getNetworkType(context));
            requestObject.put("event", event);
            requestObject.put("content", content);

            String requestObjectString = requestObject.toString();
            // Encrypts the whole JSON text with the key derived from the configured sign key.
            encryptToken = CipherUtil.encrypt(requestObjectString, KeyUtil.getKey(CryptoConfig.signKey));
        } catch (JSONException e) {
            e.printStackTrace();
            // If the JSON cannot be built, an empty token is still sent.
            encryptToken = "";
        }

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("parameters", encryptToken);

        retrofit2.Call<ResponseBody> call = ApiClient.getIRequest(IReqRep.class, true, "postNetException").postNetException(requestMap);
        // The server's answer is only logged.
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call2, Response<ResponseBody> response) {
                Logger.info(TAG, "postNetException success 1 " + response);
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                Logger.debug(TAG + " postNetException onFailure=" + t);
            }
        });
        return call;
    }

    /**
     * Text is "UrlAndParams=" then "Response=" and, when there is an exception, "Exception=" with
     * its stack trace, each part separated by four spaces and a newline. Returns "" when there is
     * no app context.
     */
    public static String makeExcepMsg(String responseString, String url_params, Exception e) {
        if (com.tortator.initiation.MyApplication.getAppContext() == null) {
            Logger.warn(TAG + " postNetException failed  MyApplication.getContext() is null");
            return "";
        }
        StringBuffer content = new StringBuffer();
        content.append("UrlAndParams=" + url_params);// 先添加请求地址和参数
        content.append("    \nResponse=" + (responseString == null ? "" : responseString));// 再添加响应信息
        if (e != null)
            content.append("    \nException=" + getStackTraceString(e));
        return content.toString();
    }

    /**
     * 返回throwable奔溃信息
     */
    public static String getStackTraceString(Throwable t) {
        if (t != null) {
            ByteArrayOutputStream ba = new ByteArrayOutputStream();
            try {
                t.printStackTrace(new PrintStream(ba));

            } catch (Exception e) {
            } finally {
                try {
                    ba.close();
                } catch (Exception e) {
                }
            }
            return ba.toString();
        } else {
            return "";
        }
    }

    /**
     * Calls with an Exception argument, as in makeExcepMsg, resolve to this overload; its output
     * is the same as the Throwable version.
     */
    public static String getStackTraceString(Exception e) {

        if (e != null) {
            ByteArrayOutputStream ba = new ByteArrayOutputStream();
            try {
                e.printStackTrace(new PrintStream(ba));
            } catch (Exception e1) {
            } finally {
                try {
                    ba.close();
                } catch (Exception e2) {
                }
            }
            return ba.toString();
        } else {
            return "";
        }
    }

}
