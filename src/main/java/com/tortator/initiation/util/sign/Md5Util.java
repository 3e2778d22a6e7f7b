/*
 * Computes MD5 digests of strings, byte arrays and files and returns them as lowercase hex. All
 * methods share one static MessageDigest created in the static block. Each call feeds it with
 * update and then calls digest(), which returns the 16-byte hash and resets the digest for the
 * next call. toHex turns those 16 bytes into 32 hex characters through appendHexPair.
 */
package com.tortator.initiation.util.sign;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.lanrivel.pub.util.java.Logger;

public class Md5Util {
    private static final String TAG = "b";

    // MD5计算结果的字符
    protected static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    // 摘要计算
    protected static MessageDigest digest = null;

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Logger.exception(TAG + "初始化失败，MessageDigest不支持MD5Util。", e);
        }
    }

    /**
     * 将单个字节的比特转换成十六进制字节表示，并将两个字节（这两个字节合起来就是一个二进制字节的十六进制表示）字符添加到StringBuffer。
     */
    private static void appendHexPair(byte bt, StringBuffer buf) {
        // Masking before shifting keeps the index in 0..15 even for negative bytes. For -1 (0xFF),
        // 0xFF & 0xF0 is 0xF0, which shifts to 15, so both halves give 'f' and the pair is "ff".
        char high = HEX_DIGITS[(bt & 0xf0) >> 4]; // 获取高四位的十六进制表示
        char low = HEX_DIGITS[(bt & 0x0f)]; // 获取低四位的十六进制表示

        buf.append(high);
        buf.append(low);
    }

    private static String toHex(byte[] bts) {
        return toHexRange(bts, 0, bts.length);
    }

    /**
     * 将字节数组转换成字符串
     */
    private static String toHexRange(byte[] bts, int start, int fileLength) {
        StringBuffer str = new StringBuffer(fileLength * 2);
        // Converts fileLength bytes beginning at start, which is why the buffer is sized to two
        // characters per byte.
        for (int i = start; i < start + fileLength; i++) {
            appendHexPair(bts[i], str);
        }

        return str.toString();
    }

    /**
     * 判断 MD5码 是否一致
     */
    public static boolean verify(String str, String md5value) {
        String s = stringMd5(str);

        return s.equals(md5value);
    }

    /**
     * 文件的MD5
     */
    public static synchronized String fileMd5(File file) throws IOException {
        // 缓冲区大小（这个可以抽出一个参数）
        int bufferSize = 1024;
        InputStream fis = new FileInputStream(file);
        byte[] buffer = new byte[bufferSize];
        int fLength = 0;

        try {
            // Stops when read returns -1 at end of file; each chunk of up to 1024 bytes is added to
            // the running digest.
            while ((fLength = fis.read(buffer)) > 0) {
                digest.update(buffer, 0, fLength);
            }
        } finally {
            fis.close();
        }

        return toHex(digest.digest());
    }

    public static synchronized String mappedFileMd5(File file) throws IOException {
        FileInputStream in;

        in = new FileInputStream(file);
        try {
            MappedByteBuffer byteBuffer = in.getChannel().map(
                    FileChannel.MapMode.READ_ONLY, 0, file.length());
            digest.update(byteBuffer);
        } finally {
            in.close();
        }

        return toHex(digest.digest());
    }

    /**
     * 求一个字符串的md5值
     */
    public static String stringMd5(String str) {
        // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
        // that charset.
        return bytesMd5(str.getBytes());
    }

    /**
     * 得到字节数组的MD5值
     */
    public static synchronized String bytesMd5(byte[] bs) {
        digest.update(bs);

        return toHex(digest.digest());
    }

    public static void main(String[] args) {
        System.out.println(stringMd5("111111"));
    }
}
