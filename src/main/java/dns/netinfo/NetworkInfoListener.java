/*
 * Abstract callback whose subclasses receive an Android NetworkInfo through handleNetworkInfo.
 */
package dns.netinfo;

import android.net.NetworkInfo;

public abstract class NetworkInfoListener {
    public abstract void handleNetworkInfo(NetworkInfo networkInfo);
}
