/*
 * Builds local and remote paths for book resources, nested by bookVersion and bookId under a
 * lazily created book cache folder, and reports which of them already exist on disk. Local and
 * remote paths share the same version/bookId/name layout, so a downloaded file maps straight back
 * to its local path.
 */
package com.tortator.initiation.control.datautil;

import android.text.TextUtils;

import com.tortator.initiation.MyApplication;
import com.tortator.initiation.util.UsageUtils;

import java.io.File;

public class BookCache {
    public static final String LANG_CN = "cn";
    public static final String LANG_EN = "en";
    public static final String DIR_IMG = "img";
    public static final String DIR_BIG_IMG = "bigImg";
    public static final String DIR_SMALL_IMG = "smallImg";
    public static final String DIR_JSON = "json";

    private static String cacheDir;
    /**
     * Public and mutable; changing it moves every local and remote path to another version folder,
     * so it must be set before any paths are resolved.
     */
    public static String bookVersion="1";


    public static String getCacheDir(){
        if(TextUtils.isEmpty(cacheDir)){
            cacheDir= UsageUtils.getStoragePath(MyApplication.getAppContext())+File.separator+".nomedia/book/";
            File file=new File(cacheDir);
            if(!file.exists()||!file.isDirectory()){
                file.mkdirs();
            }
        }
        return cacheDir;
    }
//本地文件路径
    public static String getFilePath(String bookId,String url){
        return getCacheDir()+bookVersion+"/"+bookId+"/"+url;
    }
//远程文件路径
    public static String getRemoteUrl(String bookId,String name){
        return "http://cdn.example/static/english/book/"+bookVersion+"/"+bookId+"/"+name;
    }

    /**
     * Builds exactly the same URL as getRemoteUrl.
     */
    public static String getRemoteFileUrl(String bookId,String name){
        return "http://cdn.example/static/english/book/"+bookVersion+"/"+bookId+"/"+name;
    }

    /**
     * 获取课本详细数据本地json路径
     */
    public static String getContentJsonPath(String bookId) {
        // Each book's content JSON has a fixed file name inside that book's folder, so
        // isContentCached needs only the bookId.
        return getCacheDir() + bookVersion + "/" + bookId + "/bookContent.json";
    }

    /**
     * 判断课本json是否加载完成
     */
    public static boolean isContentCached(String bookId) {
        File file = new File(getContentJsonPath(bookId));
        return file.exists();
    }

    /**
     * 判断具体文件是否加载完成
     */
    public static boolean isFileCached(String bookId,String url) {
        File file = new File(getFilePath(bookId,url));
        return file.exists();
    }

}
