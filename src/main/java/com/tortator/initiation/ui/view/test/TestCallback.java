/*
 * Lets a test view hand voice playback by URL and each answer's correctness to its host.
 */
package com.tortator.initiation.ui.view.test;

/**
 * 测试题回调
 */
public interface TestCallback {

    public void playVoice(String url);

    public void onAnswered(boolean isOk);
}
