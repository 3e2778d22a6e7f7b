package com.lanrivel.pub.util.java;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** File helpers: copies of raw resources, text reads, deletes; IO errors are logged and give null/false. */
public class FileUtil {
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    }

    /** Copies raw resource rawId to the app's database file dbName. */
    public static boolean copyRawDatabase(Context context, int rawId, String dbName) {
        File target = context.getDatabasePath(dbName);
        target.getParentFile().mkdirs();
        try (InputStream in = context.getResources().openRawResource(rawId);
             OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            Logger.error("FileUtil copyRawDatabase", e);
            return false;
        }
    }

    public static boolean copyRawFile(Context context, int rawId, String dbName) {
        return copyRawDatabase(context, rawId, dbName);
    }

    public static boolean copyRawToDatabase(Context context, int rawId, String dbName) {
        return copyRawDatabase(context, rawId, dbName);
    }

    /** Extracts entry fileName of the zip archive in to dir; returns its path, or null if absent. */
    public static String extractFile(InputStream in, String dir, String fileName) {
        try (ZipInputStream zin = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                if (e.isDirectory() || !new File(e.getName()).getName().equals(fileName)) continue;
                File out = new File(dir, fileName);
                try (OutputStream os = new FileOutputStream(out)) {
                    copy(zin, os);
                }
                return out.getPath();
            }
        } catch (IOException e) {
            Logger.error("FileUtil extractFile", e);
        }
        return null;
    }

    /** Whole file as UTF-8 text, or null when it can't be read. */
    public static String readString(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            copy(in, bos);
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.error("FileUtil readString " + file, e);
            return null;
        }
    }

    public static String readFile(File file) { return readString(file); }
    public static String readText(File file) { return readString(file); }
    public static String readFileToString(File file) { return readString(file); }

    /** Writes bitmap as PNG to path; returns the file, or null on failure. */
    public static File saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            Logger.error("FileUtil saveBitmap", e);
            return null;
        }
    }

    public static boolean ensureDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Deletes a file, or a directory with all it holds. */
    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File c : children) delete(c);
        return file.delete();
    }

    public static boolean deleteFile(String path) { return delete(path); }
    public static boolean deleteDir(String path) { return delete(path); }
}
