package com.tortator.initiation.model;

/**
 * The app's user as the server registers it and the local user_info2 table keeps it.
 */
public class UserInfo {
    private String uuid;
    private String createTime;
    private String deviceId;
    private String weiXinOpenID;
    private int loginDay;
    private String lastLoginDay;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getWeiXinOpenID() {
        return weiXinOpenID;
    }

    public void setWeiXinOpenID(String weiXinOpenID) {
        this.weiXinOpenID = weiXinOpenID;
    }

    public int getLoginDay() {
        return loginDay;
    }

    public void setLoginDay(int loginDay) {
        this.loginDay = loginDay;
    }

    public String getLastLoginDay() {
        return lastLoginDay;
    }

    public void setLastLoginDay(String lastLoginDay) {
        this.lastLoginDay = lastLoginDay;
    }

    @Override
    public String toString() {
        return "UserInfo{uuid='" + uuid + "', createTime='" + createTime + "', deviceId='" + deviceId
                + "', weiXinOpenID='" + weiXinOpenID + "', loginDay=" + loginDay + ", lastLoginDay='" + lastLoginDay + "'}";
    }
}
