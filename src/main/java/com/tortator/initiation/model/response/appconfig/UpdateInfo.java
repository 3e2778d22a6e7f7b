/*
 * Describes an app update: message content, force and update flags, a download url and a version
 * number. getApkName derives a file name from the url.
 */
package com.tortator.initiation.model.response.appconfig;

public class UpdateInfo {
    public String content;
    public boolean force;
    public boolean update;
    public String url;
    public int version;

    public String getApkName() {
        // Keeps the text after the last slash; for example, "files/english.apk" gives
        // "english.apk". If there is no slash, or the only one is at index 0 as in "/a.apk", the
        // whole url is returned because the check is startIndex > 0. A url ending in a slash gives
        // an empty name, and a null url throws NullPointerException.
        int startIndex = this.url.lastIndexOf("/");
        String apkName = this.url;
        if (startIndex > 0) {
            apkName = apkName.substring(startIndex + 1, apkName.length());
        }
        return apkName;
    }

    public String getContent() {
        return this.content;
    }

    public String getUrl() {
        return this.url;
    }

    public int getVersion() {
        return this.version;
    }

    public boolean isForce() {
        return this.force;
    }

    public boolean isUpdate() {
        return this.update;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(int version) {
        this.version = version;
    }


    @Override
    public String toString() {
        return "AppUpdate{content='" + this.content + '\'' + ", force=" + this.force + ", update=" + this.update + ", url='" + this.url + '\'' + ", version=" + this.version + '}';
    }

}
