/*
 * Holds the download state of one audio resource on top of the fields of BaseResInfo: its
 * category, the local file path, the downloader's id and a downloaded flag. It is a plain holder
 * with getters and setters, and toString adds the inherited id.
 */
package com.tortator.initiation.other.listen.model;

import com.tortator.initiation.other.model.BaseResInfo;

public class SEListenDownLoad extends BaseResInfo {

    private String categoryId; //所属分类
    private String downLoadedfilePath; //存储本地录音路径
    private String downloaderId;  //下载者id
    /**
     * Defaults to 0 for a new or never-set record. The code here gives no meaning to other values.
     */
    private int downloaded = 0;  //是否已经下载，默认是 0

    public SEListenDownLoad() {

    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getDownLoadedfilePath() {
        return downLoadedfilePath;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public String getDownloaderId() {
        return downloaderId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setDownLoadedfilePath(String downLoadedfilePath) {
        this.downLoadedfilePath = downLoadedfilePath;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }

    public void setDownloaderId(String downloaderId) {
        this.downloaderId = downloaderId;
    }

    @Override
    public String toString() {
        return "SEListenDownLoad{" +
                "categoryId='" + categoryId + '\'' +
                ", downLoadedfilePath='" + downLoadedfilePath + '\'' +
                ", downloaderId='" + downloaderId + '\'' +
                ", downloaded=" + downloaded +
                ", id='" + id + '\'' +
                '}';
    }
}
