/*
 * Gathers the start-up reply: ad settings, server time, a city string, update info and extra
 * properties. Its helpers combine into one decision, isNeedReLoad. That decision is true when ad
 * info is absent or switched off, when the city is missing, or when AppStoreUtils judges the city
 * a province.
 */
package com.tortator.initiation.model.response.appconfig;

import android.text.TextUtils;

import com.tortator.initiation.util.appstore.AppStoreUtils;

public class StartResult {
    public AdInfo adInfo;
    public long serverTime;
    public String city;
    public UpdateInfo updateInfo;
    public ExtraProperty extraProperty;

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public String getCity() {
        return city;
    }

    public ExtraProperty getExtraProperty() {
        return extraProperty;
    }

    public long getServerTime() {
        return serverTime;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public boolean isCitySheng() {
        return AppStoreUtils.isProvince(city);
    }

    public boolean isEmptyCity() {
        // The city counts as empty when it is null or "", or when it holds the literal text "[]"
        // or "null"; for example, city "null" gives true. TextUtils.isEmpty runs first, so
        // city.equals is never reached with null.
        return TextUtils.isEmpty(city) || city.equals("[]") || city.equals("null");
    }

    public boolean isNeedReLoad() {
        // The checks short-circuit left to right. A null adInfo returns true before isShowAd is
        // called, and isCitySheng only runs once isEmptyCity is false, so it always gets a
        // non-empty city. Example: adInfo with showAd true and city "[]" gives true through
        // isEmptyCity.
        return (adInfo == null || !adInfo.isShowAd() || isEmptyCity() || isCitySheng());
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setExtraProperty(ExtraProperty extraProperty) {
        this.extraProperty = extraProperty;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }


    @Override
    public String toString() {
        return "StartResult{" +
                "city='" + city + '\'' +
                ", serverTime=" + serverTime +
                ", adInfo=" + adInfo +
                ", extraProperty=" + extraProperty +
                ", updateInfo=" + updateInfo +
                '}';
    }
}
