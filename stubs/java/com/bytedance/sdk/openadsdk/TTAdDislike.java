/* Stand-in for the CSJ (Pangle) ad SDK, a hosted ad service that is not rebuilt: no ad is ever served. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
