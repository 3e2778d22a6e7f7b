/*
 * Maps relative card resource names to a lazily created local cache folder and to a remote base
 * URL, and checks what is already on disk. Callers pass the same relative path to both sides, so a
 * file fetched from getRemoteUrl(x) lands at getFilePath(x), while JSON files sit under a json
 * subfolder instead. getVoicePlayPath ties these together by picking the local or remote path and
 * starting a download on a miss, and loadDetail parses a cached JSON file with Gson.
 */
package com.tortator.initiation.control.datautil;

import android.text.TextUtils;

import com.tortator.initiation.MyApplication;
import com.tortator.initiation.model.card.CardSubCategoryDetail;
import com.tortator.initiation.util.UsageUtils;
import com.lanrivel.pub.util.filedownloade.DownloadHelper;
import com.lanrivel.pub.util.java.FileUtil;
import com.lanrivel.pub.util.java.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;

public class CardCache {
    public static final String LANG_CN = "cn";
    public static final String LANG_EN = "en";
    public static final String DIR_IMG = "img";
    public static final String DIR_BIG_IMG = "bigImg";
    public static final String DIR_SMALL_IMG = "smallImg";
    public static final String DIR_JSON = "json";

   /**
    * Computed on first use and then reused; every path method goes through getCacheDir, so the
    * folder exists before any path is handed out.
    */
   private static String cacheDir;
   //获取磁盘缓存路径
    public static String getCacheDir(){
        if(TextUtils.isEmpty(cacheDir)){
            // The path ends with a slash, which is why callers append relative names directly
            // without a separator; mkdirs runs only when the folder is missing or is not a
            // directory.
            cacheDir= UsageUtils.getStoragePath(MyApplication.getAppContext())+File.separator+".nomedia/card/";
            File file=new File(cacheDir);
            if(!file.exists()||!file.isDirectory()){
                file.mkdirs();
            }
        }
        return cacheDir;
    }
    //获取所有数据json本地路径
    public static String getJsonPath(String url){
        return getCacheDir()+DIR_JSON+"/"+url;
    }
    //获取所有数据本地文件路径(图片,音频文件)
    public static String getFilePath(String url){
        return getCacheDir()+url;
    }
    //获取所有数据远程路径
    public static String getRemoteUrl(String url){
        return "http://cdn.example/static/english/card/"+url;
    }
    /**
     * 获取卡片朗读音频播放路径方法，未缓存时开始下载
     * @param urlPath 相对路径
     * @return 播放路径，http开头表示远程地址，否则是本地缓存地址
     */
    public static String getVoicePlayPath(String urlPath) {
        // Example: for "a/b.mp3" not on disk this returns the remote URL and queues a download to
        // the cache folder plus "a/b.mp3", so a later call finds the file and returns the local
        // path.
        boolean isCached = isFileCached(urlPath);
        String voiceUrl=getRemoteUrl(urlPath);
        if (isCached) {
            voiceUrl = getFilePath(urlPath);
        }
        if (!isCached) {
            DownloadHelper.download(getRemoteUrl(urlPath),getFilePath(urlPath), 2, 100, null);
        }
        Logger.debug("getVoicePlayPath  isCached=" + isCached + " voiceUrl=" + urlPath + " getVoicePlayUrl=" + voiceUrl);
        return voiceUrl;
    }

    //读取json
    public static CardSubCategoryDetail loadDetail(String url) {
        CardSubCategoryDetail tempDetail = null;
        String path=getJsonPath(url);
        // Only JsonSyntaxException is caught, and then the method returns null, so callers must
        // handle a null detail.
        try { tempDetail =new Gson().fromJson(FileUtil.readFileToString(new File(path)),
                new TypeToken<CardSubCategoryDetail>(){}.getType());}
        catch (JsonSyntaxException e) { e.printStackTrace(); }
        return tempDetail;
    }

    /**
     * 判断Json是否加载
     */
    public static boolean isJsonCached(String url){
        File file=new File(getJsonPath(url));
        return file.exists();
    }

    /**
     * 判断图片和音频文件是否加载
     */
    public static boolean isFileCached(String url){
        File file=new File(getFilePath(url));
        return file.exists();
    }
}
