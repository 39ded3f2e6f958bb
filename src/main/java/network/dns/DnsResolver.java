/*
 * Defines a hostname lookup contract with a network-change hook, and supplies a default resolver
 * that delegates both to DnsCacheUtil, with a fallback lookup.
 */
package network.dns;

import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public interface DnsResolver {
    DnsResolver DEFAULT = new DnsResolver() {
        @Override
        public void onNetworkChanged(int networkType) {
            DnsCacheUtil.notifyNetworkChanged(networkType);
        }

        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            List<InetAddress> list = null;

            // Null or empty names fail fast, before any cache call.
            if (TextUtils.isEmpty(hostname)) {
                throw new UnknownHostException("hostname == null");
            }
            try {
                list = DnsCacheUtil.resolveHost(hostname);
            } catch (UnknownHostException ex) {
                throw ex;
            } catch (Throwable e) {
                Logger.e("RCDns", "may be error", e);
            }
            /*
             * 首次解析无结果时，改用备用解析
             */

            if (list == null || list.isEmpty()) {

                // Reached on a null or empty first result, or after a logged error.
                list = DnsCacheUtil.resolveHostFallback(hostname);
            }

            return list;
        }
    };

    List<InetAddress> lookup(String hostname) throws UnknownHostException;

    void onNetworkChanged(int network);

}
