/*
 * Loads PNG images stored AES-encrypted under assets/drawable and puts them on views. Each setter
 * maps an Android resource id to its entry name plus ".png", and loadDrawable prefixes
 * "drawable/". decryptAssetBitmap then streams the asset through a Cipher keyed with
 * SignKey.getKey(), collects the plain bytes in memory and decodes them with BitmapFactory. Any
 * failure yields a null Bitmap, which the setters pass on to the view unchanged.
 */
package com.tortator.initiation.util.sign;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import com.tortator.initiation.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * 解密显示图片
 */
public class EncryptedBitmapUtil {

    // 是否开启解密能力，默认是开启解密的
    private static final boolean enabled = true;

    public static Bitmap loadDrawable(Context context, String resourceName) {
        return decryptAssetBitmap(context, "drawable/" + resourceName);
    }

    /**
     * 根据assets文件夹下的文件名
     */
    public static Bitmap decryptAssetBitmap(Context mContext, String configFileName) {
        try {
            InputStream dataSourceStream = mContext.getAssets().open(configFileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
            // The 16-character key from SignKey becomes 16 key bytes, which selects AES-128.
            SecretKeySpec secretKeySpec = new SecretKeySpec(SignKey.getKey().getBytes(), "AES");
            // Only the algorithm is named, so mode and padding are the provider's defaults, and
            // they must match how the assets were encrypted.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            CipherInputStream cipherInputStream = new CipherInputStream(dataSourceStream,
                    cipher);
            byte[] buf = new byte[1024];
            int read = 0;
            // CipherInputStream decrypts while reading and finishes the last block when the asset
            // stream is exhausted.
            while ((read = cipherInputStream.read(buf)) != -1) {
                out.write(buf, 0, read);
            }
            out.flush();
            out.close();
            cipherInputStream.close();
            byte[] data = out.toByteArray();

            Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
            return b;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void main(String[] args) {

    }

    /**
     * 设置view的背景
     */
    public static void setBackgroundFromResource(View v, int resource) {
        Context context = MyApplication.getAppContext();
        // For a resource whose entry name is btn_ok, this loads assets/drawable/btn_ok.png, so the
        // encrypted asset must carry the resource's name.
        String name = MyApplication.getAppContext().getResources().getResourceEntryName(resource) + ".png";
        Bitmap b = loadDrawable(context, name);
        BitmapDrawable d = new BitmapDrawable(context.getResources(), b);
        v.setBackground(d);
    }

    /**
     * 设置按钮按下的bg，和未按下得bg属性
     */
    public static void setStateBackgroundFromResources(View v, int stateId, int checkId) {
        StateListDrawable drawable = new StateListDrawable();
        Context context = MyApplication.getAppContext();
        String name = MyApplication.getAppContext().getResources().getResourceEntryName(stateId) + ".png";
        Bitmap b = loadDrawable(context, name);
        Resources resources = context.getResources();
        BitmapDrawable d = new BitmapDrawable(resources, b);

        String name2 = MyApplication.getAppContext().getResources().getResourceEntryName(checkId) + ".png";
        Bitmap b2 = loadDrawable(context, name2);
        BitmapDrawable d2 = new BitmapDrawable(context.getResources(), b2);

        int pressed = android.R.attr.state_pressed;
        // The pressed state is added first because a StateListDrawable uses the first entry that
        // matches, and the empty state set matches every state.
        drawable.addState(new int[]{pressed}, d2);
        drawable.addState(new int[]{}, d);
        v.setBackground(drawable);
    }

    /**
     * 设置模型里图片显示
     */
    public static void setImageFromResource(ImageView v, int stateId) {
        Context context = MyApplication.getAppContext();
        String name = MyApplication.getAppContext().getResources().getResourceEntryName(stateId) + ".png";
        Bitmap b = loadDrawable(context, name);
        v.setImageBitmap(b);
    }
}
