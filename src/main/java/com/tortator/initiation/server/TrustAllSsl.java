/*
 * Supplies the hostname verifier and socket factory for HTTPS connections, and both defer to
 * platform defaults rather than accepting everything. The verifier forwards each check to
 * HttpsURLConnection's default verifier. The socket factory comes from a new SSLContext on each
 * call, initialized with trust managers from the default TrustManagerFactory over the system trust
 * store and with no client key managers.
 */
package com.tortator.initiation.server;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * 提供 Https 的域名验证和 SSLSocketFactory
 * */

public class TrustAllSsl {

    /**
     * 使用系统默认的 Https 域名验证
     */
    public static HostnameVerifier getTrustAllHostnameVerifier() {
        // getDefaultHostnameVerifier is looked up inside verify, so a default replaced later is
        // used by verifiers already handed out.
        return new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
            }
        };
    }

    public static SSLSocketFactory getTrustAllSocketFactory(){
        SSLSocketFactory sslSocketFactory = null;
        try {
            // Passing null as the first argument to init means no client certificate is offered.
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, createTrustAllManagers(), new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            // Wraps checked JSSE exceptions as unchecked, so the method either throws or returns a
            // non-null factory.
            throw new RuntimeException(e);
        }
        return sslSocketFactory;
    }

    /**
     * 使用系统默认信任的 Https 证书
     **/
    private static TrustManager[] createTrustAllManagers() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trusted certificates.
        factory.init((KeyStore) null);
        return factory.getTrustManagers();
    }
}
