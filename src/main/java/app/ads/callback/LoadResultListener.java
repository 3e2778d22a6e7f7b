/*
 * Single-method callback that hands back a unit id, a code id and a NativeExpressAdListener.
 */
package app.ads.callback;

/**
 * 加载结果回调接口
 */
public interface LoadResultListener {
    void onLoadResult(String unitId, String codeId, NativeExpressAdListener listener);
}
