/*
 * Holds the app's endpoint addresses in two groups. Fixed hosts and paths are compile-time
 * constants, so Retrofit annotations can use them. Per-environment URLs are plain static fields
 * built from apiBaseUrl. These fields are computed when the class is first initialized, while
 * apiBaseUrl is still empty, so they hold only relative paths. A caller must assign apiBaseUrl and
 * then call refreshUrls before using them.
 */
package com.tortator.initiation.server;

/**
 *  @desc       :   保存常用的URL配置
 */

@SuppressWarnings("all")
public class ServerUrls {

    public static final String HAN_ZI_URL = "http://app-server.example:8800/shizi/hanZi";
    public static final String STATIC_SHIZI_URL = "http://media-legacy.example/bbtd/static/shizi";
    public static final String FILE_COMMON_JSON_KEY = "file_common_json";
    public static final String KEY_MORE_CATEGORY = "key_more_category";


    public static final int RETRY_COUNT = 15;
    public static final String API_HOST = "http://app-server.example:8800/";
    public static final String STATIC_HOST = "http://media.example/";
    /**
     * Paths are appended to this with no separator, so it must end with "/"; setting it has no
     * effect on the dynamic fields until refreshUrls runs.
     */
    public static String apiBaseUrl = "";
    public static String staticBaseUrl = "";


    /**
     * Each concatenation of constants is itself a compile-time constant, which is what allows
     * these values in annotation attributes such as those in IReqRep.
     */
    public static final String AD_INFO_URL = API_HOST + "common/adInfo";
    public static final String COUPLE_BACK_URL = API_HOST + "common/coupleBack/v2";
    public static final String SEND_MESSAGE_URL = API_HOST + "common/sendMessage/v2";
    public static final String PERMISSION_URL = API_HOST + "/common/permission";
    public static final String WEIXIN_USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo";
    public static final String SCENE_RESOURCE_URL = STATIC_HOST + "static/english/scene/";
    public static final String CARD_RESOURCE_URL = STATIC_HOST + "static/english/card/";
    public static final String BOOK_RESOURCE_URL = STATIC_HOST + "static/english/book/";
    public static final String PRIVACY_POLICY_URL = "http://app-server.example/static/common/privacy_policy_xz.txt";
    public static final String USER_AGREEMENT_URL = "http://app-server.example/static/common/user_agreement.txt";
    public static final String DUIBI_RESOURCE_URL = STATIC_HOST + "static/english/yb/duibi/";
    public static final String MEI_RESOURCE_URL = STATIC_HOST + "static/english/yb/mei/";
    public static final String YING_RESOURCE_URL = STATIC_HOST + "static/english/yb/ying/";
    public static final String KECHENG_UNIT_URL = STATIC_HOST + "static/english/yb/kecheng/unit";

    //dynamic url
    public static String registerUrl = ServerUrls.apiBaseUrl + "shizi/user/register";
    /**
     * Built at class initialization from the empty apiBaseUrl, so each starts as a bare relative
     * path such as "shizi/user/info/otherId".
     */
    public static String otherIdUrl = ServerUrls.apiBaseUrl + "shizi/user/info/otherId";
    public static String userInfoByIdUrl = ServerUrls.apiBaseUrl + "shizi/user/info/id/";
    public static String userInfoByOpenIdUrl = ServerUrls.apiBaseUrl + "shizi/user/info/openId/";
    public static String bindOpenIdUrl = ServerUrls.apiBaseUrl + "shizi/user/bind/openId";
    public static String categoryInfoUrl = ServerUrls.apiBaseUrl + "shizi/category/info";
    public static String addCategoryNumberUrl = ServerUrls.apiBaseUrl + "shizi/category/addNumber";
    public static String albumsInfoUrl = ServerUrls.apiBaseUrl + "shizi/audio/albums/info";
    public static String audioResInfoUrl = ServerUrls.apiBaseUrl + "shizi/audio/res/info";
    public static String audioResListenUrl = ServerUrls.apiBaseUrl + "shizi/audio/res/listen";

    // 当环境变量改变后需要在配置好环境变量后执行一次
    public static void refreshUrls(){
        registerUrl = apiBaseUrl + "shizi/user/register";
        otherIdUrl = apiBaseUrl + "shizi/user/info/otherId";
        userInfoByIdUrl = apiBaseUrl + "shizi/user/info/id/";
        userInfoByOpenIdUrl = apiBaseUrl + "shizi/user/info/openId/";
        bindOpenIdUrl = apiBaseUrl + "shizi/user/bind/openId";
        categoryInfoUrl = apiBaseUrl + "shizi/category/info";
        addCategoryNumberUrl = apiBaseUrl + "shizi/category/addNumber";
        albumsInfoUrl = apiBaseUrl + "shizi/audio/albums/info";
        audioResInfoUrl = apiBaseUrl + "shizi/audio/res/info";
        audioResListenUrl = apiBaseUrl + "shizi/audio/res/listen";
    }
}
