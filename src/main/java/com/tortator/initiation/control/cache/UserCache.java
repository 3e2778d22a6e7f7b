package com.tortator.initiation.control.cache;

import android.text.TextUtils;

import com.tortator.initiation.model.UserInfo;
import com.tortator.initiation.model.response.OperateUserInfo;
import com.tortator.initiation.server.ErrorMessages;
import com.tortator.initiation.server.server.ServerUtil;

import app.database.UserInfoDbManager;
import callback.RequestCallback;

/**
 * The app's user: kept in memory and in the user database (UserInfoDbManager). A user is cached
 * once it has a uuid; initUser registers one with the server when there is none.
 */
public class UserCache {

    public interface CacheListener {
        void onResult(boolean success, String value);
    }

    private static UserInfo userInfo;
    private static CacheListener cacheListener;

    public static UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = UserInfoDbManager.getInstance().getUserInfo();
        }
        return userInfo;
    }

    public static String getUserId() {
        return getUserInfo().getUuid();
    }

    public static boolean isCached() {
        return !TextUtils.isEmpty(getUserId());
    }

    /**
     * Keeps the user and stores it; with notifyListener the listener set by setCacheListener hears
     * whether it was stored, with the user's id.
     */
    public static boolean saveUserInfo(UserInfo info, boolean notifyListener) {
        if (info == null) {
            return false;
        }
        userInfo = info;
        boolean saved = UserInfoDbManager.getInstance().saveUserInfo(info);
        if (notifyListener && cacheListener != null) {
            cacheListener.onResult(saved, info.getUuid());
        }
        return saved;
    }

    public static void setCacheListener(CacheListener listener) {
        cacheListener = listener;
    }

    /**
     * Answers (true, user id) at once for a cached user; otherwise registers the device's user and
     * answers (true, its id), or (false, the failure code).
     */
    public static void initUser(final CacheListener listener) {
        if (isCached()) {
            listener.onResult(true, getUserId());
            return;
        }
        ServerUtil.registerUser(new RequestCallback<OperateUserInfo>() {
            @Override
            public void onSuccess(OperateUserInfo result) {
                if (result == null || result.getUserInfo() == null || TextUtils.isEmpty(result.getUserInfo().getUuid())) {
                    listener.onResult(false, ErrorMessages.CODE_EMPTY_DATA);
                    return;
                }
                saveUserInfo(result.getUserInfo(), true);
                listener.onResult(true, getUserId());
            }

            @Override
            public void onFailure(String code, String msg) {
                listener.onResult(false, code);
            }
        });
    }
}
