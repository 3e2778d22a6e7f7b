/*
 * Runnable that reports a focus change for the wrapped activity's target to the live room service,
 * naming it by the mToken field and the target's canonical class name.
 */
package com.bytedance.android.openliveplugin.stub.activity;

import com.lorradex.mwd.u_2;
import com.bytedance.android.live.base.api.IOuterLiveRoomService;
import com.bytedance.android.live.base.api.JavaCallsUtils;
import com.bytedance.android.openliveplugin.LivePluginHelper;

class ReportFocusChangeTask implements Runnable {
    final StubActivity.SuperActivity superActivity;

    ReportFocusChangeTask(StubActivity.SuperActivity superActivity) {
        this.superActivity = superActivity;
    }

    // Reports a window focus change of the hosted activity to the live room service.
    public void run() {
        IOuterLiveRoomService service = LivePluginHelper.getLiveRoomService();
        // Does nothing when the service or target activity is absent.
        if (service != null && superActivity.mTargetActivity != null) {
            try {
                service.callExpandMethod("report_window_focus_change", JavaCallsUtils.getField(superActivity, "mToken"), superActivity.mTargetActivity.getClass().getCanonicalName());
            } catch (Throwable t) {
                // Any failure, including from reading mToken, goes to u_2.hl instead of escaping
                // run.
                u_2.hl(t);
            }
        }
    }
}
