/* Stand-in for the CSJ live-room plugin (part of the hosted ad service, not rebuilt): no live room is ever loaded. */
package com.bytedance.android.openliveplugin.stub.activity;

import android.app.Activity;

public class StubActivity extends Activity {

    static class SuperActivity extends Activity {
        Activity mTargetActivity;
    }
}
