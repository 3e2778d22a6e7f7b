/*
 * Serializable holder for a downloadable resource: the data string given to the constructor, plus
 * a download URL and a length set afterwards through setters. Being Serializable lets it be placed
 * in a Bundle or written with Java serialization.
 */
package com.tortator.initiation.model.yinbiao;

import java.io.Serializable;

public class YinBiaoDownloadInfo implements Serializable {

    /**
     * Only data is set here; downloadUrl stays null and resLength 0 until their setters run.
     */
    public YinBiaoDownloadInfo(String data){
        this.data=data;
    }

    public String getData() {
        return data;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getResLength(){
        return resLength;
    }
    public void setData(String data) {
        this.data = data;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setResLength(long resLength){
        this.resLength=resLength;
    }

    private String data;
    private String downloadUrl;
    private long resLength;

    @Override
    public String toString() {
        return "YinBiaoDownloadInfo{" +
                "data='" + data + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", resLength=" + resLength +
                '}';
    }
}
