/* Stand-in for the CSJ live-room plugin (part of the hosted ad service, not rebuilt): no live room is ever loaded. */
package com.bytedance.android.openliveplugin;

import com.bytedance.android.live.base.api.IOuterLiveRoomService;

public class LivePluginHelper {

    /** The live plugin is never loaded, so there is no live room service. */
    public static IOuterLiveRoomService getLiveRoomService() {
        return null;
    }
}
