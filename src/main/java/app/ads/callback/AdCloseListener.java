/*
 * No-argument callback invoked when an ad is closed.
 */
package app.ads.callback;

/**广告关闭回调*/
public interface AdCloseListener {
    void onAdClose();
}
