package app.oss.token;

/**
 * 自签名类，需要自行签名时可以实现此类。
 * <p>
 * You can create your own implements of this class to sign the content yourself.
 *
 */
public abstract class SignatureProvider extends CredentialProvider {

    /**
     * 签名方法，对传入的内容进行签名。
     * You should generate a signed string from a input string.
     *
     * @param content 待签名的内容
     * @return 签名结果
     */
    abstract public String sign(String content);
}
