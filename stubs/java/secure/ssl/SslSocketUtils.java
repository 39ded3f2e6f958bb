/*
 * Stands in for the SSL socket factory and strict hostname verifier of the Huawei security SDK
 * (not served by a registry): TLS sockets that trust the platform's CAs, and the platform's
 * default hostname check.
 */
package secure.ssl;

import android.content.Context;

import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.security.GeneralSecurityException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class SslSocketUtils {
    public static final HostnameVerifier HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    public static SSLSocketFactory createSocketFactory(Context context) throws GeneralSecurityException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[] {new SecureX509TrustManager(context)}, null);
        return sslContext.getSocketFactory();
    }
}
