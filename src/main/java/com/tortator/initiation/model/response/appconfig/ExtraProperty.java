/*
 * Extra switches and settings from the start-up result, held as public fields with no accessors.
 * Unset ints are 0 and unset strings null, except the two fields below that start at -1.
 */
package com.tortator.initiation.model.response.appconfig;

public class ExtraProperty {
    public boolean isReleaseLog=false;
    /**
     * Starts at -1 rather than 0, as does asNowDateType, so an unset value differs from an
     * explicit 0.
     */
    public int asUseDenSDKType=-1;
    public int asNowDateType=-1;
    public int startReLoadHours;
    public boolean isShowMoreApp;
    public String moreLimit;
    public String addStoreCity;
    public String removeStoreCity;
    public int newSafeNoAdMin;
    public int newDengNoAdMin;
    public boolean isPostHttpError=false;


    @Override
    public String toString() {
        // The printed label is AppConfig, and isReleaseLog, asUseDenSDKType, asNowDateType and
        // isPostHttpError are not printed.
        return "AppConfig{" +
                "startReLoadHours=" + startReLoadHours +
                ", isShowMoreApp=" + isShowMoreApp +
                ", moreLimit='" + moreLimit + '\'' +
                ", addStoreCity='" + addStoreCity + '\'' +
                ", removeStoreCity='" + removeStoreCity + '\'' +
                ", newSafeNoAdMin=" + newSafeNoAdMin +
                ", newDengNoAdMin=" + newDengNoAdMin +
                '}';
    }
}
