/*
 * Extracts a zip archive into a directory, and builds a zip from a file or a directory tree,
 * copying through 1024-byte buffers. unzip walks the archive entries, checks each target path with
 * isInsideDir before writing, and recreates folders and files. zip prepares the output file and a
 * base directory, then addToZip recurses through the source and names each entry by its path
 * relative to that base. Both replace any file already present at a target path, and both signal
 * bad input by throwing Exception.
 */
package app.zip;

import android.text.TextUtils;

import com.lanrivel.pub.util.java.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * @description 压缩文件
 */
public class ZipUtils {

    private static final String tag = "a";

    /**
     * Runs a single fixed unzip and logs any failure instead of passing it on.
     */
    public static void main(final String[] args) {
        // 解压缩
        try {
            ZipUtils.unzip("H:\\test\\1505966589.zip", "H:\\test\\", true);
        } catch (final Exception e) {
            Logger.logException("unzip has Exception", e);
        }
    }

    /**
     * @param zipPath          压缩文件路径
     * @param destPath         目标目录
     * @param isCreateRootPath true-会在目标目录下建立与压缩包同名的目录，
     *                         false-会直接解压到目标目录
     * @throws Exception 当压缩包路径或目标路径为空，抛出异常
     */
    public static void unzip(final String zipPath, String destPath, final boolean isCreateRootPath)
            throws Exception {

        // Empty or null paths are rejected before the file system is touched.
        if (TextUtils.isEmpty(zipPath) || TextUtils.isEmpty(destPath)) {
            throw new Exception("has null path");
        }
        final File zipFile = new File(zipPath);
        if (isCreateRootPath) {
            // 获得压缩包名称，作为要解压到的文件名称并创建目录
            String rootPath = zipFile.getName();
            // Strips only the last extension, so archive.v2.zip gives archive.v2; a name without a
            // dot is used whole.
            if (!TextUtils.isEmpty(rootPath) && rootPath.lastIndexOf(".") != -1) {
                rootPath = rootPath.substring(0, rootPath.lastIndexOf("."));
            }
            destPath = destPath + File.separator + rootPath;
        }

        // 如果目标文件路径不存在，则创建
        final File destDir = new File(destPath);
        if (!destDir.exists() || !destDir.isDirectory()) {
            destDir.mkdirs();
        }

        // 解压
        final byte[] buffer = new byte[1024];
        final ZipFile zipSrc = new ZipFile(zipFile);
        try {
        final Enumeration i = zipSrc.entries();
        while (i.hasMoreElements()) {
            final ZipEntry e = (ZipEntry) i.nextElement();
            // Entry names may contain separators or .. segments, so the joined path is checked
            // before anything is created.
            final String fileName =
                    destPath + File.separator + e.getName();
            // An entry such as ../x.txt resolves outside destDir and aborts the whole extraction;
            // entries written earlier stay on disk.
            if (!ZipUtils.isInsideDir(destDir, new File(fileName))) {
                throw new Exception("entry is outside of the target dir: " + e.getName());
            }
            // Directory entries only create folders; archives that list files without their
            // folders still work because parent folders are made below.
            if (e.isDirectory()) {
                // 如果存在空文件夹
                final File folder = new File(fileName);
                folder.mkdirs();
            } else {
                final int lastFileIndex = fileName.lastIndexOf(File.separator);
                String fileSrc = "";
                if (lastFileIndex != -1) {
                    fileSrc = fileName.substring(0, lastFileIndex);
                }
                final File fileSrcFile = new File(fileSrc);
                if (!fileSrcFile.exists() || !fileSrcFile.isDirectory()) {
                    fileSrcFile.mkdirs();
                }

                // 存在同名同类文件，删除
                final File file = new File(fileName);
                final File parentFile = file.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                // An existing file is deleted first, so the new content fully replaces it.
                if (file.exists()) {
                    final SecurityManager securityManager = new SecurityManager();
                    securityManager.checkDelete(fileName);
                    file.delete();
                }

                final BufferedOutputStream bos =
                        new BufferedOutputStream(
                                new FileOutputStream(file));
                try {
                    final BufferedInputStream bis =
                            new BufferedInputStream(
                                    zipSrc.getInputStream(e));
                    int readLen = 0;
                    while ((readLen = bis.read(buffer, 0, 1024)) != -1) {
                        bos.write(buffer, 0, readLen); // 写入文件
                    }
                    bis.close();
                    // Flushing and closing each output stream makes the bytes reach the file before
                    // the next entry is handled.
                    bos.flush();
                } finally {
                    bos.close();
                }
            }
        }
        } finally {
            zipSrc.close();
        }
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved before the prefix
     * test; throws IOException if a path cannot be resolved.
     */
    private static boolean isInsideDir(final File dir, final File file) throws IOException {
        final String dirPath = dir.getCanonicalPath();
        final String filePath = file.getCanonicalPath();
        // The trailing separator stops a sibling such as /data/out2 from passing as inside
        // /data/out; the directory itself also counts as inside.
        final String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.equals(dirPath) || filePath.startsWith(prefix);
    }

    /**
     * 方法描述：zip压缩
     *
     * @param srcPath     zip源目录
     * @param zipPath     zip文件路径
     * @param zipFileName zip文件名称
     */
    public static void zip(final String srcPath, final String zipPath, final String zipFileName)
            throws Exception {
        // All three parts of the output location must be non-empty; the values are logged before
        // the method fails.
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(zipPath) || TextUtils
                .isEmpty(zipFileName)) {
            Logger.log(
                    "path has null. srcPath=" + srcPath + ", zipPath=" + zipPath
                            + ", zipFileName=" + zipFileName);
            throw new Exception("has null path");
        }
        CheckedOutputStream cos = null;
        ZipOutputStream out = null;
        try {
            final File srcPathFile = new File(srcPath);
            if (srcPathFile.isDirectory()) {
                // Rejects an output directory whose path string contains the source path, so the
                // archive is not written into the tree being archived.
                if (zipPath.indexOf(srcPath) != -1) {
                    throw new Exception(
                            "zipPath must not be the child "
                                    + "directory of srcPath.");
                }
            }

            // 目标目录不存在时，需要创建
            final File zipPathFile = new File(zipPath);
            if (!zipPathFile.exists() || !zipPathFile.isDirectory()) {
                zipPathFile.mkdirs();
            }

            // zip文件。若存在同名的zip文件，删除
            final String zipFilePath = zipPath + File.separator + zipFileName;
            final File zipFile = new File(zipFilePath);
            zipFile.setWritable(true);
            // Any older archive with the same name is removed, so the new one starts empty.
            if (zipFile.exists()) {
                final SecurityManager securityManager = new SecurityManager();
                securityManager.checkDelete(zipFilePath);
                zipFile.delete();
            }
            // The CRC32 wrapper sits between the file and the zip stream; closing out in the
            // finally block closes all of them.
            cos = new CheckedOutputStream(new FileOutputStream(zipFile), new CRC32());
            out = new ZipOutputStream(cos);

            // 源为文件时，以其所在目录作为相对路径的基准
            String baseDir = srcPath;
            if (srcPathFile.isFile()) {
                int index = srcPath.lastIndexOf(File.separator);
                if (index != -1) {
                    baseDir = srcPath.substring(0, index);
                }
            }

            ZipUtils.addToZip(baseDir, srcPathFile, out);
            out.flush();
        } catch (final Exception e) {
            // Failures are rethrown unchanged; the finally block still closes the zip stream, and
            // an error while closing is only printed.
            throw e;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 方法描述：将源文件/文件夹生成指定格式的压缩文件,格式zip
     *
     * @param baseDir 相对路径
     * @param source  源文件
     * @param out     压缩文件存储对象
     */
    private static void addToZip(final String baseDir, File source, final ZipOutputStream out)
            throws Exception {
        if (source == null) {
            return;
        }
        ZipEntry entry = null;
        if (source.isFile()) {
            final byte[] buffer = new byte[1024];
            final String srcFile = source.getAbsolutePath();
            // When baseDir occurs in the absolute path, the name is what follows that occurrence
            // of baseDir, without a leading separator; otherwise the full absolute path
            // becomes the name.
            int offset = srcFile.indexOf(baseDir);
            String fileName = srcFile;
            if (offset != -1) {
                fileName = srcFile.substring(offset + baseDir.length());
                if (fileName.startsWith(File.separator)) {
                    fileName = fileName.substring(File.separator.length());
                }
            }
            entry = new ZipEntry(fileName);
            out.putNextEntry(entry);

            final BufferedInputStream bis =
                    new BufferedInputStream(new FileInputStream(source));
            try {
                int readLen = 0;
                while ((readLen = bis.read(buffer, 0, 1024)) != -1) {
                    out.write(buffer, 0, readLen); // 写入文件
                }
            } finally {
                bis.close();
            }
            // Each file gets exactly one entry, closed after its bytes are written and before the
            // next entry can start.
            out.closeEntry();
        } else {
            // 将源文件/文件夹生成指定格式的压缩文件
            final File[] files = source.listFiles();
            if (files != null) {
                for (final File file : files) {
                    final String childPath = file.getAbsolutePath();
                    final String sourcePath = source.getAbsolutePath();
                    final int index = childPath.indexOf(sourcePath);
                    ZipUtils.addToZip(baseDir, file, out);
                }
            }
        }
    }
}
