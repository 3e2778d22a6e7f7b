/*
 * Ad settings from the start-up result: whether ads show, a version number and an update time.
 * StartResult.isNeedReLoad treats a missing AdInfo, or one whose showAd is false, as needing a
 * reload.
 */
package com.tortator.initiation.model.response.appconfig;

import com.lanrivel.pub.util.java.DateUtil;

public class AdInfo {
    /**
     * Defaults to true, so an AdInfo whose showAd is never set still counts as showing ads.
     */
    public boolean showAd=true;
    public int version;
    public long updateTime;

    public long getUpdateTime() {
        return updateTime;
    }

    public int getVersion() {
        return version;
    }

    public boolean isShowAd() {
        return showAd;
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersion(int version) {
        this.version = version;
    }


    @Override
    public String toString() {
        // updateTime is printed twice, first as the raw long and then as formatted by
        // DateUtil.formatChineseSecond.
        return "AdInfo{" +
                "showAd=" + showAd +
                ", version=" + version +
                ", updateTime=" + updateTime +
                ", updateTime="+ DateUtil.formatChineseSecond(updateTime)+
                '}';
    }
}
