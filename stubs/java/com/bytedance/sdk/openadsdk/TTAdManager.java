/* Stand-in for the CSJ (Pangle) ad SDK, a hosted ad service that is not rebuilt: no ad is ever served. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
