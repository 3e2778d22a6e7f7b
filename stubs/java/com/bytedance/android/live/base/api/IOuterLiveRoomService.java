/* Stand-in for the CSJ live-room plugin (part of the hosted ad service, not rebuilt): no live room is ever loaded. */
package com.bytedance.android.live.base.api;

public interface IOuterLiveRoomService {
    Object callExpandMethod(String method, Object... args);
}
