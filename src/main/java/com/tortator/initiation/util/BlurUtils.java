/*
 * Blurs bitmaps with a stack blur, a running weighted average whose weights rise linearly toward
 * the centre pixel and fall again after it. The two helpers first shrink the image, by an integer
 * factor or to a thumbnail size, so that the blur touches fewer pixels. stackBlur then works on a
 * packed int array of the pixels. It keeps each pixel's alpha and rewrites only red, green and
 * blue.
 */
package com.tortator.initiation.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import java.lang.reflect.Array;

public class BlurUtils {
    private static final String TAG = "e";

    public static Bitmap scaledBlur(Bitmap source, int scale, int radius) {
        // Integer division: scale must be at least 1, and a side shorter than scale becomes 0,
        // which Bitmap creation rejects.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, source.getWidth() / scale, source.getHeight() / scale, false);
        // Passing false makes stackBlur blur a copy, so the scaled bitmap can be recycled here. A
        // radius below 1 makes this return null.
        Bitmap blur = stackBlur(bitmap, radius, false);
        if (bitmap != source) bitmap.recycle();
        return blur;
    }

    public static Bitmap thumbnailBlur(Bitmap source, int width, int height, int radius) {
        // ThumbnailUtils sizes the image to width by height before it is blurred in place.
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(source, width, height);
        Bitmap blur = stackBlur(bitmap, radius, true);
        // Blurred in place: blur is bitmap itself unless the radius was rejected (null).
        if (blur != bitmap) bitmap.recycle();
        return blur;
    }

    // Stack blur: one horizontal pass into r/g/b, then one vertical pass back into pix.
    public static Bitmap stackBlur(Bitmap sourceBmp, int blurRadius, boolean canReuseInBitmap) {
        Bitmap source;
        // With canReuseInBitmap, the caller's bitmap is overwritten and must be mutable; otherwise
        // a mutable copy is blurred and returned.
        if (canReuseInBitmap) {
            source = sourceBmp;
        } else {
            source = sourceBmp.copy(sourceBmp.getConfig(), true);
        }
        if (blurRadius < 1) {
            return null;
        }
        int pic;
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pix = new int[(w * h)];
        source.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        int div = (blurRadius * 2) + 1;
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int[] vmin = new int[Math.max(w, h)];
        // divsum = (radius + 1)^2 equals the sum of the weights. For radius 2 that is 1+2+3+2+1 =
        // 9. dv turns a weighted channel sum into its average by lookup: an all-255 window sums to
        // 2295, and dv[2295] = 255.
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        int[] dv = new int[(divsum * 256)];
        for (pic = 0; pic < 256 * divsum; pic++) {
            dv[pic] = pic / divsum;
        }
        // A ring of div entries holding the r, g and b of the pixels now in the window;
        // stackpointer marks the centre.
        int[][] stack = (int[][]) Array.newInstance(Integer.TYPE, new int[]{div, 3});
        int rsum;
        int gsum;
        int bsum;
        int rinsum;
        int ginsum;
        int binsum;
        int routsum;
        int goutsum;
        int boutsum;
        int stackpointer;
        int p;
        int yp;
        int x;
        int y;
        int yw = 0;
        int yi = 0;
        int r1 = blurRadius + 1;
        for (y = 0; y < h; y++) {
            rsum = 0;
            gsum = 0;
            bsum = 0;
            rinsum = 0;
            ginsum = 0;
            binsum = 0;
            routsum = 0;
            goutsum = 0;
            boutsum = 0;
            for (int i = -blurRadius; i <= blurRadius; i++) {
                // Seeds a row's window with pixels -radius to radius, clamped to the row, so edge
                // pixels repeat.
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                int[] sir = stack[i + blurRadius];
                sir[0] = (p & 16711680) >> 16;
                sir[1] = (p & 65280) >> 8;
                sir[2] = p & 255;
                int rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                // outsum holds the centre and the left half, whose weights fall as the window
                // moves on. insum holds the right half, whose weights rise.
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            stackpointer = blurRadius;
            for (x = 0; x < w; x++) {
                // Writes the average, then slides the window one pixel. The sum drops by outsum,
                // and the oldest entry leaves outsum. That entry is replaced by the pixel radius+1
                // ahead, which joins insum and the sum. The entry reaching the centre then moves
                // from insum to outsum.
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] sir2 = stack[((stackpointer - blurRadius) + div) % div];
                routsum -= sir2[0];
                goutsum -= sir2[1];
                boutsum -= sir2[2];
                if (y == 0) {
                    // The clamped look-ahead column is the same for every row, so it is computed
                    // on row 0 and cached in vmin.
                    vmin[x] = Math.min((x + blurRadius) + 1, wm);
                }
                p = pix[yw + vmin[x]];
                sir2[0] = (p & 16711680) >> 16;
                sir2[1] = (p & 65280) >> 8;
                sir2[2] = p & 255;
                rinsum += sir2[0];
                ginsum += sir2[1];
                binsum += sir2[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % div;
                sir2 = stack[stackpointer % div];
                routsum += sir2[0];
                goutsum += sir2[1];
                boutsum += sir2[2];
                rinsum -= sir2[0];
                ginsum -= sir2[1];
                binsum -= sir2[2];
                yi++;
            }
            yw += w;
        }
        for (x = 0; x < w; x++) {
            rsum = 0;
            gsum = 0;
            bsum = 0;
            rinsum = 0;
            ginsum = 0;
            binsum = 0;
            routsum = 0;
            goutsum = 0;
            boutsum = 0;
            yp = -blurRadius * w;
            for (int i = -blurRadius; i <= blurRadius; i++) {
                yi = Math.max(0, yp) + x;
                int[] sir3 = stack[i + blurRadius];
                sir3[0] = r[yi];
                sir3[1] = g[yi];
                sir3[2] = b[yi];
                int rbs = r1 - Math.abs(i);
                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;
                if (i > 0) {
                    rinsum += sir3[0];
                    ginsum += sir3[1];
                    binsum += sir3[2];
                } else {
                    routsum += sir3[0];
                    goutsum += sir3[1];
                    boutsum += sir3[2];
                }
                // Advancing yp only while i < hm clamps the seed rows to the last row of short
                // images.
                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackpointer = blurRadius;
            for (y = 0; y < h; y++) {
                // Keeps the original pixel's alpha byte and replaces the three colour bytes with
                // the vertical averages of the horizontal pass.
                pix[yi] = (-16777216 & pix[yi]) | (((dv[rsum] << 16) | (dv[gsum] << 8)) | dv[bsum]);
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] sir4 = stack[((stackpointer - blurRadius) + div) % div];
                routsum -= sir4[0];
                goutsum -= sir4[1];
                boutsum -= sir4[2];
                if (x == 0) {
                    // Caches a row offset, the clamped look-ahead row times w, computed once on
                    // column 0.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                p = x + vmin[y];
                sir4[0] = r[p];
                sir4[1] = g[p];
                sir4[2] = b[p];
                rinsum += sir4[0];
                ginsum += sir4[1];
                binsum += sir4[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % div;
                sir4 = stack[stackpointer];
                routsum += sir4[0];
                goutsum += sir4[1];
                boutsum += sir4[2];
                rinsum -= sir4[0];
                ginsum -= sir4[1];
                binsum -= sir4[2];
                yi += w;
            }
        }
        source.setPixels(pix, 0, w, 0, 0, w, h);
        return source;
    }
}
