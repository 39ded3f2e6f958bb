/*
 * Builds a TLS setup that trusts only certificates bundled in the app's assets and installs it on
 * an HttpClient. tryTrustCerHttps opens nine certificate streams and passes them to
 * trustManagerForCertificates. That method parses the streams into certificates, stores them in an
 * empty in-memory key store from newEmptyKeyStore, and takes a trust manager backed by that store.
 * A TLSv1.2 SSLContext is then built around the trust manager, and its socket factory goes to the
 * sink. Any I/O or security failure is only logged, and in that case the sink is never called.
 */
package com.huawei.cbg.phoenix.sitcompat;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class PhxNetworkUtils {

    /**
     * Creates an empty key store.
     */
    public static KeyStore newEmptyKeyStore(char[] password) throws GeneralSecurityException {
        // Loading from a null stream yields an empty store. An IOException is rethrown as an
        // AssertionError, so callers only have to handle GeneralSecurityException.
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            InputStream in = null; // By convention, 'null' creates an empty key store.
            keyStore.load(in, password);
            return keyStore;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each stream may hold several certificates, since generateCertificates reads all of them. The
     * streams are left open because the caller owns them, and if no certificate is found in total,
     * including when no streams are passed, an IllegalArgumentException is thrown.
     */
    public static X509TrustManager trustManagerForCertificates(InputStream... inCertificates) throws GeneralSecurityException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        Collection<Certificate> listCer = new ArrayList<>();
        for (InputStream inputStream : inCertificates) {
            Collection<? extends Certificate> newCerList = certificateFactory.generateCertificates(inputStream);
            listCer.addAll(newCerList);
        }
        if (listCer.isEmpty()) {
            throw new IllegalArgumentException("expected non-empty set of trusted certificates");
        }
        //通过证书列表和密码，生成秘钥控制器
        char[] password = "value".toCharArray(); //任意字符串，用来生成秘钥
        KeyStore keyStore = newEmptyKeyStore(password);
        // Aliases are the running index as text, so with three certificates they are "0", "1" and
        // "2". Because each alias is distinct, no entry overwrites another.
        int index = 0;
        for (Certificate certificate : listCer) {
            String certificateAlias = Integer.toString(index++);
            keyStore.setCertificateEntry(certificateAlias, certificate);
        }
        //管理器工厂
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, password);
        //生成信任管理器工厂
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Initialising from this store makes the resulting trust managers accept only chains that
        // lead to the certificates added above.
        trustManagerFactory.init(keyStore);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        if (trustManagers.length == 0) {
            throw new IllegalStateException("Unexpected default trust managers : " + Arrays.toString(trustManagers));
        }
        return (X509TrustManager) trustManagers[0];
    }

    public static void tryTrustCerHttps(HttpClient.TrustSink trustSink, Context context) {
        // Try-with-resources closes every opened stream once the block ends. If an asset is
        // missing, an IOException is thrown and caught below before the sink is touched.
        try (InputStream wemail = context.getAssets().open("w3m_beta.cer");
            InputStream actalis = context.getAssets().open("actalis_root_ca.cer");
             InputStream globalsign = context.getAssets().open("globalsign_root_ca.cer");
             InputStream hwi_t_ca = context.getAssets().open("hwit_enterprise_ca_1.cer");
             InputStream cbg_root_ca = context.getAssets().open("Huawei_CBG_Root_CA.cer");
             InputStream edoc_beta = context.getAssets().open("edoc-beta.cer");
             InputStream sgw_beta = context.getAssets().open("sgw-uat.c.huawei.com.cer");
             InputStream privacy_sit = context.getAssets().open("privacy_sit.cer");
             InputStream alb_dmzidealshop = context.getAssets().open("alb_dmzidealshop.cer")
        ) {
            X509TrustManager x509TrustManager = PhxNetworkUtils.trustManagerForCertificates(wemail,actalis,globalsign,hwi_t_ca,cbg_root_ca,edoc_beta,sgw_beta,privacy_sit,alb_dmzidealshop);
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // Null key managers mean no client certificate is presented, and a null random source
            // lets the platform default be used.
            sslContext.init(null, new TrustManager[]{x509TrustManager}, null);
            SSLSocketFactory sSLSocketFactory = sslContext.getSocketFactory();
            trustSink.sslSocketFactory(sSLSocketFactory, x509TrustManager);
        } catch (IOException | GeneralSecurityException e) {
            // The exception is logged with an empty message and the method returns normally,
            // leaving the client with whatever trust setup it already had.
            Log.e("PhxNetworkUtils", "", e);
        }
    }
}
