/*
 * Resolves scene resources to paths under a lazily created scene cache folder, with JSON files
 * kept in a json subfolder, and reports whether each one exists on disk.
 */
package com.tortator.initiation.control.datautil;

import android.text.TextUtils;

import com.tortator.initiation.MyApplication;
import com.tortator.initiation.util.UsageUtils;

import java.io.File;

public class SceneCache {
    public static final String LANG_CN = "cn";
    public static final String LANG_EN = "en";
    public static final String DIR_IMG = "img";
    public static final String DIR_JSON = "json";
    public static final String DIR_MP3 = "mp3";

   private static String cacheDir;

    public static String getJsonPath(String url){
        return getCacheDir()+DIR_JSON+"/"+url;
    }

    public static String getFilePath(String url){
        return getCacheDir()+url;
    }

    /**
     * The folder is resolved and created once; its trailing slash lets getFilePath and getJsonPath
     * append names directly.
     */
    public static String getCacheDir(){
        if(TextUtils.isEmpty(cacheDir)){
            cacheDir= UsageUtils.getStoragePath(MyApplication.getAppContext())+File.separator+".nomedia/scene/";
            File file=new File(cacheDir);
            if(!file.exists()||!file.isDirectory()){
                file.mkdirs();
            }
        }
        return cacheDir;
    }

    public static boolean isFileCached(String url){
        File file=new File(getFilePath(url));
        return file.exists();
    }

    /**
     * 判断音频文件是否加载
     */
    public static boolean isAudioCached(String url){
        File file=new File(getFilePath(url));
        return file.exists();
    }

    /**
     * 判断Json是否加载
     */
    public static boolean isJsonCached(String url){
        File file=new File(getJsonPath(url));
        return file.exists();
    }


    /**
     * 判断场景资源文件是否加载
     */
    public static boolean isResourceCached(String url){
        File file=new File(getFilePath(url));
        return file.exists();
    }

}
