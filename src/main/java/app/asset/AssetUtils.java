/*
 * Static helpers that read assets through the Context's AssetManager. They decode an image into a
 * Bitmap, read a whole file into a String, or open a raw stream. When an asset cannot be opened,
 * the failure is logged or printed and becomes a null result instead of being thrown.
 */
package app.asset;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.lanrivel.pub.util.java.Logger;

public class AssetUtils {
  /**
   * 读取Assets中png,jpg文件存储为Bitmap
   */
  public static Bitmap loadBitmap(Context context, String filePath) {
    InputStream inputStream = null;
    try {
      inputStream = context.getAssets().open(filePath);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (inputStream != null) {
      //先只读取Bitmap的宽和高
      BitmapFactory.Options options = new BitmapFactory.Options();
      //如果设置为true,不获取图片,不分配内存,但会返回图片的高宽度信息.
      options.inJustDecodeBounds = true;
      // This pass fills only the size fields of options. reset then rewinds the stream, so the
      // second decode, which reuses the same options with bounds-only cleared, reads from the
      // start.
      BitmapFactory.decodeStream(inputStream, null, options);
      options.inJustDecodeBounds = false;
      try {
        inputStream.reset();
      } catch (IOException e) {
        e.printStackTrace();
      }
      Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
      try {
        inputStream.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      Logger.log("getAssetImg bitmap=" + (bitmap == null ? "null" : bitmap.getWidth()));
      return bitmap;
    } else {
      Logger.log("getAssetImg inputStream == null filePath=" + filePath);
      return null;
    }
  }

  /**
   * 读取文本文件
   */
  public static String readText(Context context, String filePath) {
    AssetManager am = context.getResources().getAssets();
    ByteArrayOutputStream byteArrayOutputStream = null;
    InputStream inputStream = null;
    try {
      inputStream = am.open(filePath);
      byteArrayOutputStream = new ByteArrayOutputStream();

      byte buf[] = new byte[1024];
      int len;
      // Copies the file in 1024-byte chunks until read returns -1. If an IOException happens
      // partway through, the bytes copied so far are still returned.
      while ((len = inputStream.read(buf, 0, 1024)) != -1) {
        byteArrayOutputStream.write(buf, 0, len);
      }
    } catch (IOException e) {
      Logger.log(e.toString());
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          Logger.log(e.toString());
        }
      }
    }
    if (byteArrayOutputStream != null) {
      // Decodes with the platform default charset. The result is null only when open failed before
      // the buffer was created.
      return new String(byteArrayOutputStream.toByteArray());
    } else {
      return null;
    }
  }

  /**
   * 打开文件
   */
  public static InputStream openStream(Context context, String filePath) {
    InputStream inputStream = null;
    try {
      inputStream = context.getAssets().open(filePath);
    } catch (IOException e) {
      e.printStackTrace();
    }
    // Returns null when the asset cannot be opened. Otherwise the caller receives an open stream
    // and must close it.
    return inputStream;
  }
}
