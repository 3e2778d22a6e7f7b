/*
 * Caches a FederationToken produced by the subclass's fetchToken and replaces it when it is absent
 * or close to expiry. getValidToken is synchronized, so concurrent callers never fetch at the same
 * time, while getToken reads the volatile field with no lock and no expiry check.
 */
package app.oss.token;

import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.utils.DateUtil;

/**
 *
 * 用户自定义获取token的类，token过期时会重新获取。
 * <p>
 * If the cached FederationToken has expired, a new one is fetched.
 *
 */
public abstract class TokenProvider extends CredentialProvider {

    private volatile FederationToken token;

    /**
     * Returns the cached token without checking whether it has expired.
     *
     * @return FederationToken
     */
    public FederationToken getToken() {
        return token;
    }

    /**
     * Fetches a new token.
     *
     * @return FederationToken
     */
    public abstract FederationToken fetchToken();

    /**
     * 判断token是否过期（提前5分钟），过期或尚未获取时重新获取
     *
     * @return token
     */
    public synchronized FederationToken getValidToken() {
        // 300 seconds are subtracted from the expiration, so with expiration 10000 a DateUtil.getFixedSkewedTimeMillis()/1000
        // of 9701 triggers a refetch and 9700 does not.
        if (token == null || DateUtil.getFixedSkewedTimeMillis() / 1000 > token.getExpiration() - 5 * 60L) {
            if (token != null) {
                OSSLog.logError("token expired! current time: "
                        + DateUtil.getFixedSkewedTimeMillis() / 1000 + " token expired: " + token.getExpiration());
            }
            token = fetchToken();
        }
        return token;
    }
}
