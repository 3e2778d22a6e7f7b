/*
 * Holds an access key id, secret and security token with no expiry. It is built either from raw
 * strings or by copying a FederationToken, and toFederationToken converts it back.
 */
package app.oss.token;

/**
 * 包含AK、SK和安全令牌的凭证类，令牌永不过期。
 *
 */
public class SecurityCredential extends CredentialProvider {

    /**
     * 账号id
     */
    private String accessKeyId;
    /**
     * 账号秘密
     */
    private String accessKeySecret;
    /**
     * 安全访问的token
     */
    private String securityToken;

    /**
     * All three strings are trimmed and so must be non-null; the setters do not trim.
     */
    public SecurityCredential(String  accessKeyId, String  accessKeySecret, String
            securityToken) {

        setAccessKeyId(accessKeyId.trim());
        setAccessKeySecret(accessKeySecret.trim());
        setSecurityToken(securityToken.trim());
    }

    /**
     * Copies the token's three strings, trimmed, and drops its expiration.
     */
    public SecurityCredential(FederationToken token) {
        setAccessKeyId(token.getAccessKeyId().trim());
        setAccessKeySecret(token.getAccessKeySecret().trim());
        setSecurityToken(token.getSecurityToken().trim());
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    /**
     * Under TokenProvider's check, Long.MAX_VALUE never expires: DateUtil.getFixedSkewedTimeMillis()/1000 is at most about
     * 9.2e15, far below Long.MAX_VALUE minus 300.
     */
    public FederationToken toFederationToken() {
        return new FederationToken(accessKeyId, accessKeySecret, securityToken, Long.MAX_VALUE);
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setAccessKeyId(String  accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String  accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setSecurityToken(String  securityToken) {
        this.securityToken = securityToken;
    }

}
