/*
 * Builds a folder for each paint type under the app's storage path and package name. Bitmaps or
 * view snapshots are saved there as PNG files named by timestamp, and the saved files can be
 * listed. Both save methods return the absolute path of the written file, or an empty string when
 * nothing was written, so callers test for emptiness rather than null.
 */
package com.tortator.initiation.other.learnpaint.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.tortator.initiation.util.UsageUtils;
import com.lanrivel.pub.util.java.FileUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SELearnPaintCacheUtil {

    public static enum PaintType implements Serializable {
        TINTAGE, LEARNPAINT, FREEPAINT
    }

    private static String getDirName(PaintType paintType) {

        // Any type other than TINTAGE or LEARNPAINT, including null, maps to the freepaint folder.
        String dirName = PaintType.TINTAGE == paintType ?
                "tintagepaint" :
                (PaintType.LEARNPAINT == paintType ? "learnpaint" : "freepaint");

        return dirName;
    }

    public static List<String> listPaintFiles(Context context, PaintType paintType) {

        List<String> paths = new ArrayList<String>();

        // A null context or type, a missing folder or an unreadable listing all give an empty
        // list; entries come in the order the file system returns them, unsorted.
        if (context != null && paintType != null) {
            //获得目录名称
            String dir = getPaintDir(context, paintType);
            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                return paths;
            }
            File[] files = dirFile.listFiles();

            if (files != null && files.length > 0) {

                for (File file : files) {

                    paths.add(file.getAbsolutePath());
                }
            }
        }

        return paths;
    }

    private static String getPaintDir(Context context, PaintType paintType) {

        // For example, storage path /s, package p and LEARNPAINT give /s/p/learnpaint.
        return UsageUtils.getStoragePath(context) + File.separator + context.getPackageName() + File
                .separator + getDirName(paintType);
    }

    public static String saveBitmap(Context context, PaintType paintType,
                                    Bitmap bitmap) {

        //获得目录名称
        String dir = getPaintDir(context, paintType);
        File dirFile = new File(dir);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            dirFile.mkdirs();
        }

        // The exists check catches a failed mkdirs, so no write is attempted into a missing
        // folder.
        if (bitmap != null && dirFile.exists()) {
            //按照时间戳保存图片
            String fileName = System.currentTimeMillis() + ".png";
            //返回保存的文件
            File file = FileUtil.saveBitmap(bitmap, dir + File.separator + fileName);
            if (file != null && file.exists()) {

                return file.getAbsolutePath();
            }

        }

        return "";

    }

    /**
     * 保存截图，返回保存的路径，失败时返回空字符串
     */
    public static String saveView(Context context, PaintType paintType, View view) {

        // Stays empty unless every step, from capturing the view to writing the file, succeeds.
        String str = "";

        if (context != null && view != null) {
            //获取Bitmap 需要如下设置
            view.setDrawingCacheEnabled(true);
            //保存的bitmap
            Bitmap bitmap = view.getDrawingCache();
            //获得目录名称
            String dir = getPaintDir(context, paintType);
            File dirFile = new File(dir);
            if (!dirFile.exists() || !dirFile.isDirectory()) {
                dirFile.mkdirs();
            }
            if (bitmap != null && dirFile.exists()) {
                //按照时间戳保存图片
                String fileName = System.currentTimeMillis() + ".png";
                //返回保存的文件
                File file = FileUtil.saveBitmap(bitmap, dir + File.separator + fileName);
                if (file != null && file.exists()) {
                    str = file.getAbsolutePath();
                }
            }
            //关闭绘图缓存
            view.setDrawingCacheEnabled(false);
        }

        return str;
    }

}
