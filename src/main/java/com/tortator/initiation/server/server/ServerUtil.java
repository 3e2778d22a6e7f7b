/*
 * Builds the app's HTTP requests, sends them through Retrofit calls obtained from ApiClient, and
 * turns each response into a model object that is handed to a RequestCallback. Most methods follow
 * one sequence: build a parameter map, get an IReqRep proxy, create the Call, wrap a
 * CheckedOkListener with ApiClient.getCallBackByCheck, then enqueue. The map holds either plain
 * fields plus a "sign" hash, or a single "parameters" entry of CipherUtil-encrypted JSON. On
 * success the listener usually unwraps the BaseResponse result, decrypts it with desResultString
 * and parses it with Gson. Three methods instead pass a request name and an argument list to
 * httpRequest. User-scoped calls read the uuid from UserCache, and some success paths write back
 * to UserCache, CacheStore or SpHelper.
 */
package com.tortator.initiation.server.server;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.tortator.initiation.MyApplication;
import com.tortator.initiation.ad.model.AdProperty;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.control.cache.UserCache;
import com.tortator.initiation.model.UserInfo;
import com.tortator.initiation.model.appmanager.PermissionTime;
import com.tortator.initiation.model.response.BaseResponse;
import com.tortator.initiation.model.response.OperateUserInfo;
import com.tortator.initiation.model.response.appconfig.StartResult;
import com.tortator.initiation.other.listen.model.SEListenResultInfo;
import com.tortator.initiation.other.model.OtherCategory;
import com.tortator.initiation.other.model.OtherSubCategory;
import com.tortator.initiation.server.ApiClient;
import com.tortator.initiation.server.CheckedOkListener;
import com.tortator.initiation.server.ErrorMessages;
import com.tortator.initiation.server.ServerUrls;
import com.tortator.initiation.server.parse.GsonUtil;
import com.tortator.initiation.studyzi.model.RenZiword.RenZiHanZiInfo;
import com.tortator.initiation.util.HashUtil;
import com.lanrivel.pub.util.java.CollectionUtil;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.phone.DeviceInfo;
import com.lanrivel.pub.util.phone.PhoneUtil;
import com.lanrivel.pub.util.sign.CipherUtil;
import com.lanrivel.pub.util.sign.KeyUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.prefs.ChannelManager;
import app.prefs.SpHelper;
import privacy.CryptoConfig;
import network.NetworkUtil;

import callback.RequestCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Holds only static request helpers. Extending ApiClient lets it use TAG and httpRequest without
 * qualification, and no instance is needed.
 */
public class ServerUtil extends ApiClient {

    /**
     * Sends the device id encrypted with the moreKey-derived key, and decrypts the reply with the
     * same key through desMoreResultString. The Call is returned right after enqueue so the caller
     * can cancel it; the result arrives only through httpCallback.
     */
    public static Call getUserByDeviceId(RequestCallback<UserInfo> httpCallback) {
        String deviceId = DeviceInfo.getDeviceId2(MyApplication.getAppContext());
        String allUrl = ServerUrls.otherIdUrl;

        String parameters = "";
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();

        try {
            jsonObject.put("deviceId", deviceId);
            String json = jsonObject.toString();
            String key = KeyUtil.getKey(CryptoConfig.moreKey);
            parameters = CipherUtil.encrypt(json, key);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("parameters", parameters);

        // The tag string repeats the method name, and the same name is passed to
        // getCallBackByCheck at the end of the method.
        IReqRep iReqRep = ApiClient.getIRequest(IReqRep.class, true, "getUserByDeviceId");
        Call<ResponseBody> call = iReqRep.postByUrlAndMap(allUrl, map);

        CheckedOkListener listener = new CheckedOkListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String resultStr) throws JsonSyntaxException {
                // Runs only after the wrapper built by getCallBackByCheck has accepted the
                // response. Any Gson parse failure is thrown as JsonSyntaxException to whoever
                // invoked onCheckedOk, so httpCallback then gets no success call from this method.
                String desResult = desMoreResultString(resultStr);
                Gson gson = new Gson();
                Type type = new TypeToken<UserInfo>() {
                }.getType();
                UserInfo userInfo = gson.fromJson(desResult, type);
                Logger.log("getUserByDeviceId desResult=" + desResult);
                ApiClient.callBackSuccess(httpCallback, userInfo);
            }
        };

        Callback<ResponseBody> callback = ApiClient.getCallBackByCheck(allUrl, "getUserByDeviceId", httpCallback, listener);
        call.enqueue(callback);

        return call;
    }

    /**
     * The user id comes from the cached UserInfo, so UserCache.getUserInfo() must return a
     * non-null object with a uuid before this is called. The uuid is appended directly to the base
     * URL and sent as a GET with no body or sign.
     */
    public static Call getUserByUserId(RequestCallback<UserInfo> httpCallback) {
        UserInfo userInfo = UserCache.getUserInfo();
        String userId = userInfo.getUuid();
        String urlBase = ServerUrls.userInfoByIdUrl;
        String allUrl = urlBase + userId;
        IReqRep iReqRep = ApiClient.getIRequest(IReqRep.class, false, "getUserByUserId");
        Call<ResponseBody> call = iReqRep.getByUrl(allUrl);

        CheckedOkListener listener = new CheckedOkListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String resultStr) throws JsonSyntaxException {
                // The reply is decrypted with the same moreKey path as the device-id lookup, so
                // both lookups yield UserInfo JSON in the same shape.
                String desResult = desMoreResultString(resultStr);
                Logger.log("getUserByUserId desResult=" + desResult);

                Gson gson = new Gson();
                Type type = new TypeToken<UserInfo>() {
                }.getType();
                UserInfo userInfo = gson.fromJson(desResult, type);

                ApiClient.callBackSuccess(httpCallback, userInfo);
            }
        };

        Callback<ResponseBody> callback = ApiClient.getCallBackByCheck(allUrl, "getUserByUserId", httpCallback, listener);
        call.enqueue(callback);

        return call;
    }

    /**
     * The openId is concatenated onto the URL as given, with no encoding, so any characters it
     * contains go straight into the request path.
     */
    public static Call getUserByWxOpenId(String openId, RequestCallback<UserInfo> httpCallback) {
        String allUrl = ServerUrls.userInfoByOpenIdUrl + openId;
        IReqRep iReqRep = ApiClient.getIRequest(IReqRep.class, true, "getUserByWxOpenId");
        Call<ResponseBody> call = iReqRep.getByUrl(allUrl);

        CheckedOkListener listener = new CheckedOkListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String resultStr) throws JsonSyntaxException {
                String desResult = desMoreResultString(resultStr);
                Gson gson = new Gson();
                Type type = new TypeToken<UserInfo>() {
                }.getType();
                UserInfo userInfo = gson.fromJson(desResult, type);
                Logger.log("getUserByWxOpenId desResult=" + desResult);
                ApiClient.callBackSuccess(httpCallback, userInfo);
            }
        };

        Callback<ResponseBody> callback = ApiClient.getCallBackByCheck(allUrl, "getUserByWxOpenId", httpCallback, listener);
        call.enqueue(callback);

        return call;
    }

    private static Call updateUserInfo(UserInfo userInfo, RequestCallback<OperateUserInfo> httpCallback) {
        return null;
    }

    public static void updateUserInfoCheck(UserInfo userInfo, RequestCallback<OperateUserInfo> httpCallback) {
    }

    /**
     * Links an open id to the cached user. The sign is md5Prefix over joinWithSeparator of userId
     * then openId in that order. Swapping the order or adding a field changes the hash and makes
     * it differ from the map's contents.
     */
    public static Call bindWxOpenId(String openId, RequestCallback<OperateUserInfo> httpCallback) {

        UserInfo userInfo = UserCache.getUserInfo();
        String userId = userInfo.getUuid();

        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("weiXinOpenID", openId);

        // The array order here must stay the same as the field order used to build the map above.
        String needMd5Data = HashUtil.joinWithSeparator(new String[]{userId, openId});

        String md5 = HashUtil.md5Prefix(needMd5Data);
        map.put("sign", md5);

        String allUrl = ServerUrls.bindOpenIdUrl;
        IReqRep iReqRep = ApiClient.getIRequest(IReqRep.class, false, "bindWxOpenId");
        Call<ResponseBody> call = iReqRep.postByUrlAndMap(allUrl, map);

        CheckedOkListener listener = new CheckedOkListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String resultStr) throws JsonSyntaxException {
                String desResult = desMoreResultString(resultStr);
                Gson gson = new Gson();
                Type type = new TypeToken<OperateUserInfo>() {
                }.getType();
                OperateUserInfo operateUserInfo = gson.fromJson(desResult, type);
                Logger.log("bindWxOpenId operateUserInfo=" + operateUserInfo);
                // The returned user is saved to UserCache only when both the wrapper and its inner
                // UserInfo are non-null. This runs before callBackSuccess, so the callback already
                // sees the updated cache.
                if (operateUserInfo != null) {
                    if (operateUserInfo.getUserInfo() != null) {
                        UserCache.saveUserInfo(operateUserInfo.getUserInfo(), false);
                    }
                }
                ApiClient.callBackSuccess(httpCallback, operateUserInfo);
            }
        };

        Callback<ResponseBody> callback = ApiClient.getCallBackByCheck(allUrl, "bindWxOpenId", httpCallback, listener);
        call.enqueue(callback);

        return call;
    }

    /**
     * Both checks run before any device or network work. A null activity or a null or zero-length
     * description fails at once with code 1101 and no request is made.
     */
    public static void postFeedBack(Activity activity, String contact, String description, RequestCallback<Boolean> httpCallback) {
        if (activity == null || TextUtils.isEmpty(description)) {
            ApiClient.callBackFail(httpCallback, "1101", ErrorMessages.getMessage("1101"));
            return;
        }

        // The activity's window supplies the display metrics, which is why an Activity is required
        // rather than a plain Context.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int density = dm.densityDpi;

        // Prefix the screen size and density to the feedback text
        description = "(" + dm.widthPixels + "x" + dm.heightPixels + "_" + density + ")\uFF1A" + description;

        String parameters = "";
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();

        try {
            // The deviceId field joins the cached user id and the hardware device id. The device
            // field joins the channel with brand_model, so feedback can be traced to a user,
            // install channel and handset.
            String deviceId = UserCache.getUserId() + "；" + DeviceInfo.getDeviceId2(activity);
            String device = "渠"+ ChannelManager.getChannel()+"("
                    + DeviceInfo.getDeviceBrand(activity) + "_" + DeviceInfo.getDeviceModel(activity) + ")";
            jsonObject.put("appKey", CryptoConfig.appKey);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("device", device);
            jsonObject.put("contact", contact);
            jsonObject.put("description", description);
            jsonObject.put("versionCode", PhoneUtil.getVersionCode(activity, activity.getPackageName()));
            jsonObject.put("channel", ChannelManager.getChannel());
            String json = jsonObject.toString();
            // Feedback is encrypted with the signKey-derived key, not the moreKey one used by the
            // user lookups. The receiving side must use that same key.
            String key = KeyUtil.getKey(CryptoConfig.signKey);
            parameters = CipherUtil.encrypt(json, key);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("parameters", parameters);

        // The list supplies, in order, the arguments for the request named "postFeedBack". Here
        // that is only the encrypted map; the URL is not passed, unlike the postByUrlAndMap users
        // below.
        List<Object> paramsList = new ArrayList<>();
        paramsList.add(map);

        httpRequest("postFeedBack", paramsList, new TypeToken<BaseResponse<Boolean>>() {
        }.getType(), httpCallback);
    }

    /**
     * Sends one category id with a hashJoined sign over that id. The two list entries must be the
     * URL then the map, matching the argument order of postByUrlAndMap.
     */
    public static void addCagegoryNum(String categoryId, RequestCallback<Boolean> httpCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("categoryId", categoryId);

        // The hash covers only categoryId, so it must be recomputed whenever the id changes.
        // Adding map fields without also hashing them leaves them out of the sign.
        String sign = HashUtil.hashJoined(categoryId);
        map.put("sign", sign);

        String allUrl = ServerUrls.addCategoryNumberUrl;

        List<Object> paramsList = new ArrayList<>();
        paramsList.add(allUrl);
        paramsList.add(map);

        httpRequest("postByUrlAndMap", paramsList, new TypeToken<BaseResponse<Boolean>>() {
        }.getType(), httpCallback);
    }

    /**
     * Uses the same unencrypted map-plus-sign shape as addCagegoryNum, with the sign over resId
     * alone. The Boolean result comes from BaseResponse<Boolean> through httpRequest.
     */
    public static void postListenAudio(String resId, RequestCallback<Boolean> httpCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("resId", resId);
        String sign = HashUtil.hashJoined(resId);
        map.put("sign", sign);

        String allUrl = ServerUrls.audioResListenUrl;

        List<Object> paramsList = new ArrayList<>();
        paramsList.add(allUrl);
        paramsList.add(map);

        httpRequest("postByUrlAndMap", paramsList, new TypeToken<BaseResponse<Boolean>>() {
        }.getType(), httpCallback);
    }

    /**
     * Registers by device id. The sign is computed over the device id alone, then both deviceId
     * and sign are put in one JSON object and encrypted with the moreKey-derived key. Unlike
     * bindWxOpenId, the success path does not save the returned user to UserCache; the caller gets
     * the OperateUserInfo and decides.
     */
    public static Call registerUser(RequestCallback<OperateUserInfo> httpCallback) {
        String deviceId = DeviceInfo.getDeviceId2(MyApplication.getAppContext());
        Logger.log("deviceId===" + deviceId);
        // Wrapping a single id in an array keeps the same joinWithSeparator then md5Prefix
        // pipeline used by bindWxOpenId and getHanZiInfo.
        String sign = HashUtil.md5Prefix(HashUtil.joinWithSeparator(new String[]{deviceId}));
        Logger.log("deviceIdsign===" + sign);

        String parameters = "";
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();

        try {
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("sign", sign);
            String json = jsonObject.toString();
            String key = KeyUtil.getKey(CryptoConfig.moreKey);
            parameters = CipherUtil.encrypt(json, key);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("parameters", parameters);

        String allUrl = ServerUrls.registerUrl;
        IReqRep iReqRep = ApiClient.getIRequest(IReqRep.class, true, "registerUser");
        Call<ResponseBody> call = iReqRep.postByUrlAndMap(allUrl, map);
        CheckedOkListener listener = new CheckedOkListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String resultStr) throws JsonSyntaxException {
                String desResult = desMoreResultString(resultStr);
                Gson gson = new Gson();
                Type type = new TypeToken<OperateUserInfo>() {
                }.getType();
                OperateUserInfo operateUserInfo = gson.fromJson(desResult, type);
                Logger.log("registerUser desResult=" + desResult);
                ApiClient.callBackSuccess(httpCallback, operateUserInfo);
            }
        };

        Callback<ResponseBody> callback = ApiClient.getCallBackByCheck(allUrl, "registerUser", httpCallback, listener);
        call.enqueue(callback);

        return call;
    }

    /**
     * Collects appKey, channel and versionCode first, then checks connectivity. With no network it
     * reports code 1001 synchronously and returns null instead of a Call, so callers must handle a
     * null result.
     */
    public static Call getAdProperty(final Context context, RequestCallback<List<AdProperty>> httpCallback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appKey", CryptoConfig.appKey);
        map.put("channel", ChannelManager.getChannel());
        int versionCode = PhoneUtil.getVersionCode(context, context.getPackageName());
        map.put("versionCode", versionCode);

        if (!NetworkUtil.isNetworkAvailable(MyApplication.getAppContext())) {
            ApiClient.callBackFail(httpCallback, "1001", ErrorMessages.getMessage("1001"));
            return null;
        }

        // This query-string URL is used for logging and is passed to getCallBackByCheck. The
        // request itself is built from the map by iReqRep.getAdProperty.
        String url = "http://server.example:8800/common/adInfo?" + ApiClient.mapToParamString(map);
        Logger.log(TAG + " getAdProperty allUrl=" + url);

        IReqRep iReqRep = ApiClient.getIRequest(IReqRep.class, false, "getAdProperty");
        Call call = iReqRep.getAdProperty(map);

        CheckedOkListener listener = new CheckedOkListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String desResultStr) throws JsonSyntaxException {
                // The raw response text is cached under "key_ad_property" before parsing, so it is
                // stored even if parsing below fails. This reply is not decrypted; GsonUtil reads
                // it directly as BaseResponse<List<AdProperty>>.
                CacheStore.putString(context, "key_ad_property", desResultStr);
                BaseResponse<List<AdProperty>> baseResponse = GsonUtil.fromJsonResponse(desResultStr, new TypeToken<BaseResponse<List<AdProperty>>>() {
                }.getType());
                List<AdProperty> result = baseResponse.getResult();
                ApiClient.callBackSuccess(httpCallback, result);
            }
        };
        Callback<ResponseBody> callback = ApiClient.getCallBackByCheck(url, "getAdProperty", httpCallback, listener);
        call.enqueue(callback);
        return call;
    }

    /**
     * Requests sub-categories for one category and the cached user. The sign is hashJoined over
     * userId then categoryId, the same two values placed in the map. The reply decrypts to a bare
     * JSON array, which is read as List<OtherSubCategory>.
     */
    public static Call getSubCategoryList(String categoryId, RequestCallback<List<OtherSubCategory>> httpCallback) {
        String allUrl = ServerUrls.albumsInfoUrl;

        UserInfo userInfo = UserCache.getUserInfo();
        String userId = userInfo.getUuid();
        Map<String, Object> map = new HashMap<>();
        map.put("categoryId", categoryId);
        map.put("userId", userId);

        String md5 = HashUtil.hashJoined(userId, categoryId);
        map.put("sign", md5);

        IReqRep iReqRep = ApiClient.getIRequest(IReqRep.class, true, "getSubCategoryList");
        Call<ResponseBody> call = iReqRep.postByUrlAndMap(allUrl, map);

        CheckedOkListener listener = new CheckedOkListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String resultStr) throws JsonSyntaxException {
                String desResult = desMoreResultString(resultStr);

                Gson gson = new Gson();
                Type type = new TypeToken<List<OtherSubCategory>>() {
                }.getType();
                List<OtherSubCategory> otherCategoryList = gson.fromJson(desResult, type);
                Logger.log("getSubCategoryList desResult=" + desResult);

                ApiClient.callBackSuccess(httpCallback, otherCategoryList);
            }
        };

        Callback<ResponseBody> callback = ApiClient.getCallBackByCheck(allUrl, "getSubCategoryList", httpCallback, listener);
        call.enqueue(callback);
        return call;
    }

    /**
     * Requests the category list for the cached user, signed with hashJoined over the uuid alone,
     * and decrypts the reply with the moreKey path.
     */
    public static Call getMoreCategoryList(RequestCallback<List<OtherCategory>> httpCallback) {
        String allUrl = ServerUrls.categoryInfoUrl;

        UserInfo userInfo = UserCache.getUserInfo();
        String userId = userInfo.getUuid();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        String md5 = HashUtil.hashJoined(userId);
        map.put("sign", md5);

        IReqRep iReqRep = ApiClient.getIRequest(IReqRep.class, true, "getMoreCategoryList");
        Call<ResponseBody> call = iReqRep.postByUrlAndMap(allUrl, map);
        CheckedOkListener listener = new CheckedOkListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String resultStr) throws JsonSyntaxException {
                String desResult = desMoreResultString(resultStr);
                Gson gson = new Gson();
                Type type = new TypeToken<List<OtherCategory>>() {
                }.getType();
                List<OtherCategory> otherCategoryList = gson.fromJson(desResult, type);

                // Cache the raw (still encrypted) response when the list is not empty
                if (!CollectionUtil.isEmpty(otherCategoryList)) {
                    // The stored text is resultStr, not desResult, so whoever reads
                    // "key_more_category" from "file_common_json" must run desMoreResultString
                    // again. A null or empty list leaves any earlier cached value in place.
                    SpHelper.put(MyApplication.getAppContext(), "file_common_json", "key_more_category", resultStr);
                }

                Logger.log("getMoreCategoryList desResult=" + desResult);

                ApiClient.callBackSuccess(httpCallback, otherCategoryList);
            }
        };

        Callback<ResponseBody> callback = ApiClient.getCallBackByCheck(allUrl, "getMoreCategoryList", httpCallback, listener);
        call.enqueue(callback);

        return call;
    }

    /**
     * Fetches one page of audio results for an album. The page number is turned into a string
     * once, so the map value and the sign input are the same text. For example, pageInt 2 becomes
     * "2", and the sign is hashJoined(albumsId, "2").
     */
    public static Call getAudioResultInfo(String albumsId, final int pageInt, final RequestCallback<SEListenResultInfo> httpCallback) {
        Map<String, Object> map = new HashMap<>();
        String page = "" + pageInt;
        map.put("albumsId", albumsId);
        map.put("page", page);
        String sign = HashUtil.hashJoined(albumsId, page);
        map.put("sign", sign);

        String allUrl = ServerUrls.audioResInfoUrl;
        IReqRep iReqRep = ApiClient.getIRequest(IReqRep.class, true, "getAudioResultInfo");
        Call<ResponseBody> call = iReqRep.postByUrlAndMap(allUrl, map);

        CheckedOkListener listener = new CheckedOkListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String resultStr) throws JsonSyntaxException {
                String desResult = desMoreResultString(resultStr);
                Gson gson = new Gson();
                Type type = new TypeToken<SEListenResultInfo>() {
                }.getType();
                SEListenResultInfo seListenResultInfo = gson.fromJson(desResult, type);

                Logger.log("getAudioResultInfo desResult=" + desResult);
                ApiClient.callBackSuccess(httpCallback, seListenResultInfo);
            }
        };

        Callback<ResponseBody> callback = ApiClient.getCallBackByCheck(allUrl, "getAudioResultInfo", httpCallback, listener);
        call.enqueue(callback);

        return call;
    }

    /**
     * The map keeps id as an Integer while the sign uses its decimal string. The sign is md5Prefix
     * over joinWithSeparator of that string and the literal "hanZi". For example, id 15 signs the
     * array {"15", "hanZi"}.
     */
    public static Call getHanZiInfo(int id, RequestCallback<RenZiHanZiInfo> httpCallback) {
        String allUrl = "http://server.example:8800/shizi/hanZi";
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        String idStr = String.valueOf(id) ;
        String halfSign = "hanZi";
        String needMd5Data = HashUtil.joinWithSeparator(new String[]{idStr, halfSign});
        String sign = HashUtil.md5Prefix(needMd5Data);
        map.put("sign", sign);

        IReqRep iReqRep = ApiClient.getIRequest(IReqRep.class, false, "getHanZiInfo");
        Call<ResponseBody> call = iReqRep.getHanZiInfo(map);

        CheckedOkListener listener = new CheckedOkListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String resultStr) throws JsonSyntaxException {
                // This reply uses the hanZiKey-derived key rather than moreKey, so desResultString
                // is called directly instead of through desMoreResultString.
                String key = KeyUtil.getKey(CryptoConfig.hanZiKey);
                String desResult = desResultString(resultStr, key);
                Gson gson = new Gson();
                Type type = new TypeToken<RenZiHanZiInfo>() {
                }.getType();
                RenZiHanZiInfo renZiHanZiInfo = gson.fromJson(desResult, type);

                ApiClient.callBackSuccess(httpCallback, renZiHanZiInfo);
            }
        };
        Callback<ResponseBody> callback = ApiClient.getCallBackByCheck(allUrl, "getHanZiInfo", httpCallback, listener);
        call.enqueue(callback);

        return call;
    }

    // Decrypts the string result of a BaseResponse with the given key
    public static String desResultString(String resultStr, String key) {
        // Expects JSON in BaseResponse form whose result is a CipherUtil-encrypted string; other
        // BaseResponse fields are only logged. For an empty or null resultStr, Gson returns null,
        // so getResult throws NullPointerException. Each step is logged: the raw input, the parsed
        // wrapper and the decrypted text.
        Logger.log("desResultString  responseString=" + resultStr);

        Gson gson = new Gson();
        Type type = new TypeToken<BaseResponse<String>>() {
        }.getType();
        BaseResponse<String> baseResponse = gson.fromJson(resultStr, type);
        Logger.log("desResultString  " + baseResponse);

        String result = baseResponse.getResult();
        // The decrypted text is returned as is. Each caller parses it into its own model type,
        // such as UserInfo, a list, or StartResult.
        String desResult = CipherUtil.decrypt(result, key);
        Logger.log("desResultString  desResult=" + desResult);
        return desResult;
    }

    /**
     * Used by every listener whose request was encrypted with the moreKey-derived key. The
     * getStart and getHanZiInfo listeners call desResultString with their own keys instead.
     */
    public static String desMoreResultString(String resultStr) {
        String key = KeyUtil.getKey(CryptoConfig.moreKey);
        return desResultString(resultStr, key);
    }

    /**
     * Sends app and device details encrypted with the signKey-derived key, and decrypts the reply
     * with the same key. deviceId is sent as the fixed text "none" and telNumber as an empty
     * string. systemVersion comes from DeviceInfo.getVersionInt, and channel comes from
     * ChannelManager.
     */
    public static Call getStart(Context context, RequestCallback<StartResult> httpCallback) {
        String parameters = "";
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        try {
            jsonObject.put("appKey", CryptoConfig.appKey);
            jsonObject.put("device", DeviceInfo.getDeviceBrand(context));
            jsonObject.put("deviceId", "none");
            int versionCode = PhoneUtil.getVersionCode(context, context.getPackageName());
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("systemVersion", DeviceInfo.getVersionInt(context));
            String channel = ChannelManager.getChannel();
            jsonObject.put("channel", channel);
            jsonObject.put("telNumber", "");

            String json = jsonObject.toString();
            String key = KeyUtil.getKey(CryptoConfig.signKey);
            parameters = CipherUtil.encrypt(json, key);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("parameters", parameters);

        List<Object> paramsList = new ArrayList<>();
        paramsList.add(map);

        String allUrl = ServerUrls.staticBaseUrl;
        IReqRep iReqRep = ApiClient.getIRequest(IReqRep.class, true, "getStart");
        // The request goes to staticBaseUrl with only the encrypted "parameters" entry in the map.
        Call<ResponseBody> call = iReqRep.postByUrlAndMap(allUrl, map);
        CheckedOkListener listener = new CheckedOkListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String resultStr) throws JsonSyntaxException {
                String key = KeyUtil.getKey(CryptoConfig.signKey);
                String desResult = desResultString(resultStr, key);
                Logger.log("getStart desResult===" + desResult);
                Gson gson = new Gson();
                Type type = new TypeToken<StartResult>() {
                }.getType();
                StartResult startResult = gson.fromJson(desResult, type);
                ApiClient.callBackSuccess(httpCallback, startResult);
            }
        };
        Callback<ResponseBody> callback = ApiClient.getCallBackByCheck(allUrl, "getStart", httpCallback, listener);
        call.enqueue(callback);

        return call;
    }

    /**
     * Uses org.json's JSONObject rather than fastjson, which is why the catch is for the checked
     * org.json JSONException. Its fields, appKey and device id, are encrypted with the
     * signKey-derived key.
     */
    public static Call getPermissionTime(RequestCallback<PermissionTime> httpCallback) {
        String parameters = "";
        String urlBase = "http://server.example:8800/";
        String path = "/common/permission";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appKey", CryptoConfig.appKey);

            String deviceId = DeviceInfo.getDeviceId2(MyApplication.getAppContext());
            jsonObject.put("deviceId", deviceId);

            String json = jsonObject.toString();
            String key = KeyUtil.getKey(CryptoConfig.signKey);
            parameters = CipherUtil.encrypt(json, key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("parameters", parameters);

        // The URL is a plain concatenation of urlBase and path with no separator handling, so both
        // strings are used exactly as written.
        String allUrl = urlBase + path;
        IReqRep iReqRep = ApiClient.getIRequest(IReqRep.class, true, "getPermissionTime");
        Call<ResponseBody> call = iReqRep.postByUrlAndMap(allUrl, map);
        CheckedOkListener listener = new CheckedOkListener() {
            @Override
            public void onCheckedOk(Call<ResponseBody> call, String resultStr) throws JsonSyntaxException {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseResponse<PermissionTime>>() {
                }.getType();
                // This reply is not decrypted. The BaseResponse result is read directly as a
                // PermissionTime, unlike getStart, which sends with the same key but decrypts its
                // reply.
                BaseResponse<PermissionTime> baseResponse = gson.fromJson(resultStr, type);
                PermissionTime info = baseResponse.getResult();
                Logger.log("getPermissionTime info===" + info);
                ApiClient.callBackSuccess(httpCallback, info);
            }
        };

        Callback<ResponseBody> callback = ApiClient.getCallBackByCheck(allUrl, "getPermissionTime", httpCallback, listener);
        call.enqueue(callback);

        return call;
    }
}
