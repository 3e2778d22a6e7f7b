package com.tortator.initiation.model.appmanager;

/**
 * Server reply of common/permission: when the device was first granted use (server time, ms).
 */
public class PermissionTime {
    public String deviceId;
    public long time;

    @Override
    public String toString() {
        return "PermissionTime{deviceId='" + deviceId + "', time=" + time + '}';
    }
}
