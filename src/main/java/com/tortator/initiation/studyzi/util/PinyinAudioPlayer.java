/*
 * Plays the clip for one pinyin syllable. It derives a file name from the syllable and reuses that
 * file from the app cache dir when present; otherwise it extracts the file from the bundled asset.
 * It then plays the file with a new MediaPlayer. Calls share no state, and any exception is caught
 * and printed, so callers get no failure signal.
 */
package com.tortator.initiation.studyzi.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.lanrivel.pub.util.java.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PinyinAudioPlayer {
    public static void playSound(Context context, String pinyin) {
        try {
            // a syllable without a tone digit is played as the neutral tone (5)
            String pinyinSyllable = pinyin;
            // Only the last character is checked, so "hao3" stays as it is and "ma" becomes "ma5".
            // An empty or null string throws here and ends up in the catch below.
            if (!Character.isDigit(pinyinSyllable.charAt(pinyinSyllable.length() - 1))) {
                pinyinSyllable += "5";
            }
            String fileName = pinyinSyllable + ".mp3";
            String filePath = context.getCacheDir().getPath() + File.separator + fileName;
            File zimuMp3 = new File(filePath);
            InputStream pydata;
            if (!zimuMp3.exists()) {
                // extract the clip from the bundled "pydata" asset into the cache dir
                pydata = context.getAssets().open("pydata");
                InputStream bufferedInputStream = new BufferedInputStream(pydata);
                try {
                    filePath = FileUtil.extractFile(bufferedInputStream, context.getCacheDir().getPath(), fileName);
                } finally {
                    bufferedInputStream.close();
                    pydata.close();
                }
            }
            // The result of extractFile replaces the cache path, and a null result skips playback.
            if (filePath != null) {
                final FileInputStream fileInputStream = new FileInputStream(filePath);
                final MediaPlayer player = new MediaPlayer();

                try {
                    FileDescriptor fd = fileInputStream.getFD();
                    player.setDataSource(fd);
                    player.prepare();
                    player.start();
                } catch (Exception e) {
                    player.release();
                    fileInputStream.close();
                    throw e;
                }
                // The listener is attached after start. On completion it closes the file stream
                // and releases the player, so the stream stays open for the length of playback.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        mp.release();
                    }

                });
            }
        } catch (Exception ex) {
            // 播放失败处理
            ex.printStackTrace();
        }
    }
}
