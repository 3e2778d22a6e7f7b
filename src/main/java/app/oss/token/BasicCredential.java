/*
 * Holds an access key id and secret, with no security token and no expiry.
 */
package app.oss.token;

/**
 * 基础的凭证类，只包含AK和SK。
 *
 */
@Deprecated public class BasicCredential extends CredentialProvider {

    private String accessKeyId; // AK
    private String accessKeySecret; // SK

    /**
     * Both arguments are trimmed, so they must be non-null; the setters store values untrimmed.
     */
    public BasicCredential(String accessKeyId, String accessKeySecret) {
        super();
        setAccessKeyId(accessKeyId.trim());
        setAccessKeySecret(accessKeySecret.trim());
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

}
