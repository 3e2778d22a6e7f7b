/*
 * Serializable record of one installed package: uid, package name, version code and name, display
 * label and a system flag, set through constructors or setters. Equality and hashing use only the
 * package name, so two records for the same package with different versions count as equal, and a
 * HashSet keeps only one of them.
 */
package com.lanrivel.pub.model;

import java.io.Serializable;

/**
 * 包名信息
 */
public class AppInfo implements Serializable {
    public AppInfo() {}

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getUid() {
        return uid;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Compares only packageName, so the argument's packageName must be set; identity is checked
     * after the instanceof test and cast.
     */
    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof AppInfo))
            return false;

        AppInfo other = (AppInfo)obj;
        if(this == other)
            return true;
        else if(other.packageName.equals(this.packageName))
            return true;
        else
            return false;
    }

    public boolean isSystem() {
        return system;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Matches equals by hashing only packageName, which therefore must be non-null before the
     * object goes into a hash-based collection.
     */
    @Override
    public int hashCode() {
        return this.packageName.hashCode();
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        return "AppInfo{" +
                "uid=" + uid +
                ", packageName='" + packageName + '\'' +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", appName='" + appName + '\'' +
                ", isSystem=" + system +
                '}';
    }

    public AppInfo(String packageName) {
        this.packageName = packageName;
    }

    public AppInfo(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    private int uid;
    private String packageName;
    private int versionCode;
    private String versionName;
    private String appName;
    private boolean system;
}
