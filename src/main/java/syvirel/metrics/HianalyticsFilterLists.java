/*
 * Supplies two fixed, read-only string lists as static constants: sensitiveKeys with two field
 * names and cdnProviders with seven provider labels.
 */
package syvirel.metrics;

import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HianalyticsFilterLists extends HianalyticsBaseData
{
    public static final List<String> sensitiveKeys;
    public static final List<String> cdnProviders;
    
    static {
        // Wrapping Arrays.asList in Collections.unmodifiableList makes any add, remove or set
        // throw UnsupportedOperationException.
        sensitiveKeys = Collections.unmodifiableList(Arrays.asList("device_id", "trace_id"));
        cdnProviders = Collections.unmodifiableList(Arrays.asList("hwcdn", "qcloud", "verizon", "aws", "akamai", "bdcdn", "wscdn"));
    }
}
