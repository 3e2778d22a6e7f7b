package app.oss.token;

/**
 * 凭证提供者的基类：BasicCredential、SecurityCredential、SignatureProvider 和 TokenProvider 都继承它
 */
public abstract class CredentialProvider {
}
