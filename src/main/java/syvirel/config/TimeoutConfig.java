package syvirel.config;

import java.util.concurrent.TimeUnit;

/**
 * Timeout configuration parameters.
 *
 */
public interface TimeoutConfig {
    /**
     * The timeout unit.
     */
    TimeUnit TIMEOUT_UNIT = TimeUnit.MILLISECONDS;
}
