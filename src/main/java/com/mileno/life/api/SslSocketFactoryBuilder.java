/*
 * Builds a TLS socket factory whose trust store holds only the certificate read from the app asset
 * myzf.cer. It stores the matching trust manager in a static field so ApiClient can hand both to
 * OkHttp.
 */
package com.mileno.life.api;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslSocketFactoryBuilder {
    /** The trust manager of the last factory built, for OkHttp's sslSocketFactory(factory, trustManager). */
    public static X509TrustManager trustManager;

    public static SSLSocketFactory createSslSocketFactory(Context context) {
        // Stays null if any step fails: the exception is printed, null is returned, and
        // trustManager keeps its previous value.
        SSLSocketFactory sslSocketFactory = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) starts an empty store, so system CAs are not included and the server must
            // chain to this one certificate.
            keyStore.load(null);
            InputStream certificate = context.getAssets().open("myzf.cer");
            String certificateAlias = "0";
            keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
            if (certificate != null) {
                certificate.close();
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
            // The default TrustManagerFactory returns a single X509TrustManager for a key store,
            // taken here as element 0.
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sslSocketFactory;
    }
}
