package app.ads.callback;

/**横幅广告监听器 */
public interface BannerAdListener {

    /**
     * 广告加载成功
     * @param unitId 广告位ID
     */
    void onAdLoaded(String unitId);

    /**
     * 广告加载失败
     * @param unitId 广告位ID
     * @param code 错误码
     * @param message 错误描述
     */
    void onAdError(String unitId, int code, String message);

    /**
     * 广告展示
     * @param unitId 广告位ID
     */
    void onAdShown(String unitId);

    /**
     * 广告关闭
     * @param unitId 广告位ID
     */
    void onAdClosed(String unitId);

    /**
     * 广告点击
     * @param unitId 广告位ID
     */
    void onAdClicked(String unitId);
}
