package image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/** Universal-Image-Loader display options of the app (MyApplication sets the loader up). */
public class DisplayOptions {
    private static DisplayImageOptions.Builder builder(boolean memory, boolean disk) {
        return new DisplayImageOptions.Builder().cacheInMemory(memory).cacheOnDisk(disk);
    }

    /** Cached, with corners rounded by radius px (0: square), placeholder while loading (0: none). */
    public static DisplayImageOptions build(boolean memory, boolean disk, int radius, int loadingRes, Bitmap.Config config) {
        DisplayImageOptions.Builder b = builder(memory, disk).bitmapConfig(config);
        if (radius > 0) b.displayer(new RoundedBitmapDisplayer(radius));
        if (loadingRes != 0) b.showImageOnLoading(loadingRes);
        return b.build();
    }

    public static DisplayImageOptions build(int radius) {
        return build(true, true, radius, 0, Bitmap.Config.RGB_565);
    }

    /** With pictures for a failed load and for loading. */
    public static DisplayImageOptions buildOptions(boolean memory, boolean disk, int failRes, int loadingRes) {
        return builder(memory, disk).showImageOnFail(failRes).showImageForEmptyUri(failRes)
                .showImageOnLoading(loadingRes).build();
    }
}
