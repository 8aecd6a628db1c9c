/*
 * X509TrustManager that checks every chain against the platform's default trust store. It does so
 * by delegating to the X509 manager of the default TrustManagerFactory, looked up again on each
 * call. trustAllHosts installs it, through a TLS SSLContext wrapped in TlsSocketFactory, as the
 * default socket factory. HttpsURLConnections created in the process after that use it.
 */
package com.quabelio.hudata.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 基于系统默认信任库的证书校验，用于https连接
 */

public class TrustAllManager implements X509TrustManager {

    /**
     * Returned when the default manager cannot be obtained, so getAcceptedIssuers does not pass
     * the CertificateException on.
     */
    private static final X509Certificate[] EMPTY_CERTS = new X509Certificate[0];

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Null or empty chains are rejected with an unchecked IllegalArgumentException before the
        // platform check runs.
        if (chain == null) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        }

        if (chain.length <= 0) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        }
        platformTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        try {
            return platformTrustManager().getAcceptedIssuers();
        } catch (CertificateException e) {
            return EMPTY_CERTS;
        }
    }

    /**
     * Initialising the factory with a null KeyStore loads the system default CA store, and the
     * first X509TrustManager it yields is used. Lookup failures surface as CertificateException,
     * which fits the checked exception the check methods declare.
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager available");
    }

    private static TrustManager[] sTrustManagers;

    /**
     * The TrustManager array is created once and reused, but each call builds a new SSLContext and
     * replaces the default factory. A failure is only printed, and the previous default factory
     * stays in place.
     */
    public static void trustAllHosts() {
        if (sTrustManagers == null) {
            sTrustManagers = new TrustManager[] { new TrustAllManager() };
        }

        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, sTrustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory(context.getSocketFactory()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
