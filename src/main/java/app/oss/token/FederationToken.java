/*
 * Holds a temporary access key, secret and security token, with an expiration stored as whole
 * seconds. The expiration is given either as a number or as a UTC timestamp string. TokenProvider
 * compares it, minus 300 seconds, against DateUtil.getFixedSkewedTimeMillis()/1000 to decide when to refetch.
 */
package app.oss.token;

import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.utils.DateUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * OSS Federation Token
 */
public class FederationToken {

    /**
     * 过期时间（秒）
     */
    private long    expiration;

    /**
     * 安全令牌
     */
    private String  securityToken;
    /**
     * 账户id
     */
    private String  accessKeyId;
    /**
     * 账号密钥
     */
    private String  accessKeySecret;

    /**
     * Takes the expiration already in seconds; SecurityCredential passes Long.MAX_VALUE here.
     */
    public FederationToken(String tempAk, String tempSk, String securityToken, long expiration) {
        setAccessKeyId(tempAk);
        setAccessKeySecret(tempSk);
        setSecurityToken(securityToken);
        setExpiration(expiration);
    }

    /**
     * Works like the other constructor, except that setExpirationFromDate parses the expiration
     * from the string.
     */
    public FederationToken(String tempAk, String tempSk, String securityToken,
                           String expirationDateStr) {
        setAccessKeyId(tempAk);
        setAccessKeySecret(tempSk);
        setSecurityToken(securityToken);
        setExpirationFromDate(expirationDateStr);
    }

    public long getExpiration() {
        return expiration;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public void setExpirationFromDate(String dateString) {
        try {
            // A new SimpleDateFormat is built on each call because that class is not thread-safe.
            // The pattern has no zone field, so the zone is fixed to UTC.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date expirationDate = df.parse(dateString);
            // Integer division turns milliseconds into seconds, so 5500 ms gives 5.
            this.expiration = expirationDate.getTime() / 1000;
        } catch (ParseException e) {
            // On a parse failure the trace prints only when OSSLog.isEnableLog() is true, and the expiration
            // falls back to DateUtil.getFixedSkewedTimeMillis()/1000 + 30, which lies inside TokenProvider's 300-second
            // margin.
            if(OSSLog.isEnableLog())
                e.printStackTrace();
            // 默认30秒后过期
            this.expiration = DateUtil.getFixedSkewedTimeMillis()/1000 + 30;
        }
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public void setAccessKeyId(String accId) {
        this.accessKeyId = accId;
    }

    public void setAccessKeySecret(String accKey) {
        this.accessKeySecret = accKey;
    }

    @Override
    public String toString() {
        return "OSSFederationToken [tempAk=" + accessKeyId + ", tempSk="
                + accessKeySecret + ", securityToken=" + securityToken
                + ", expiration=" + expiration + "]";
    }
}
