package syvirel.config;

import com.huawei.hms.framework.common.ContainerUtils;
import com.huawei.hms.framework.common.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The GrayParams encapsulates the gray parameters required for obtaining the configuration.
 */
public class GrayParams {
    // Keys for the gray IDs.
    public static final String[] GRAY_ID_KEYS = new String[]{"Gray-ID", "Gray-ID1",
            "Gray-ID2"};

    public String appVersion;

    public String uid;

    public String regCountry;

    public String serCountry;

    public String issueCountry;

    public String androidVersion;

    public String romVersion;

    public String deviceModel;

    public String sdkVersion;

    public Map<String, String> extras;

    /**
     * The interface to obtain GRAY_ID_KEYS.
     *
     * @return GRAY_ID_KEYS.
     */
    public static String[] getGrayKeys() {
        // Returns the shared array itself, so changing an element changes the keys withGrayId
        // writes.
        return GRAY_ID_KEYS;
    }

    /**
     * Change the gray parameter of GrayPrams to a map.
     *
     * @return Map The gray parameter map.
     */
    public Map<String, String> toMap() {
        // Null fields are skipped. Extras are added last, so an extras entry named like a fixed
        // key, for example "uid", overrides it.
        Map<String, String> map = new HashMap<>(2);
        // skip null values
        if (getAppVersion() != null) {
            map.put("app_version", getAppVersion());
        }
        if (getUid() != null) {
            map.put("uid", getUid());
        }
        if (getRegCountry() != null) {
            map.put("reg_country", getRegCountry());
        }
        if (getSerCountry() != null) {
            map.put("ser_country", getSerCountry());
        }
        if (getIssueCountry() != null) {
            map.put("issue_country", getIssueCountry());
        }
        if (getAndroidVersion() != null) {
            map.put("android_version", getAndroidVersion());
        }
        if (getRomVersion() != null) {
            map.put("rom_version", getRomVersion());
        }
        if (getDeviceModel() != null) {
            map.put("device_model", getDeviceModel());
        }
        if (getSdkVersion() != null) {
            map.put("sdk_version", getSdkVersion());
        }
        // extra map
        if (extras != null) {
            map.putAll(extras);
        }
        return  map;
    }

    /**
     * Get android version.
     *
     * @return String : android version.
     */
    public String getAndroidVersion() {
        return androidVersion;
    }

    /**
     * Get app version.
     *
     * @return String : App version.
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Get device model.
     *
     * @return String : device model.
     */
    public String getDeviceModel() {
        return deviceModel;
    }

    /**
     * Get issue country.
     *
     * @return String : issue country.
     */
    public String getIssueCountry() {
        return issueCountry;
    }

    /**
     * Get reg country.
     *
     * @return String : reg country.
     */
    public String getRegCountry() {
        return regCountry;
    }

    /**
     * Get the current ROM version.
     *
     * @return String : current ROM version.
     */
    public String getRomVersion() {
        return romVersion;
    }

    /**
     * Obtain the current SDK version.
     *
     * @return String : current SDK version.
     */
    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Get ser country.
     *
     * @return String : ser country.
     */
    public String getSerCountry() {
        return serCountry;
    }

    /**
     * Get uid.
     *
     * @return String : uid.
     */
    public String getUid() {
        return uid;
    }

    /**
     * To string.
     *
     * @return the string
     */
    @Override
    public String toString(){
        StringBuilder b = new StringBuilder();
        // Entry order follows HashMap iteration and is not fixed.
        b.append("").append(ContainerUtils.toString(this.toMap()));
        return b.toString();
    }

    /**
     * extras is the builder's own map, not a copy, so later builder changes show up in this
     * instance.
     */
    public GrayParams(final Builder bld) {
        this.appVersion = Builder.getAppVersion(bld);
        this.uid = Builder.getUid(bld);
        this.regCountry = Builder.getRegCountry(bld);
        this.serCountry = Builder.getSerCountry(bld);
        this.issueCountry = Builder.getIssueCountry(bld);
        this.androidVersion = Builder.getAndroidVersion(bld);
        this.romVersion = Builder.getRomVersion(bld);
        this.deviceModel = Builder.getDeviceModel(bld);
        this.sdkVersion = Builder.getSdkVersion(bld);
        this.extras = Builder.getExtras(bld);
    }

    /**
     * <p>A builder for GrayParams.</p>
     */
    public static final class Builder {
        public String appVersion;

        public String uid;

        public String regCountry;

        public String serCountry;

        public String issueCountry;

        public String androidVersion;

        public String romVersion;

        public String deviceModel;

        /**
         * Set by default; withSdkVersion(false) clears it, and toMap then omits sdk_version.
         */
        public String sdkVersion = SdkInfo.getVersion();

        public Map<String, String> extras = new HashMap<>(4);

        public static String getAppVersion(Builder builder) {
            return builder.appVersion;
        }

        public static String getUid(Builder builder) {
            return builder.uid;
        }

        public static String getRegCountry(Builder builder) {
            return builder.regCountry;
        }

        public static String getSerCountry(Builder builder) {
            return builder.serCountry;
        }

        public static String getIssueCountry(Builder builder) {
            return builder.issueCountry;
        }

        public static String getAndroidVersion(Builder builder) {
            return builder.androidVersion;
        }

        public static String getRomVersion(Builder builder) {
            return builder.romVersion;
        }

        public static String getDeviceModel(Builder builder) {
            return builder.deviceModel;
        }

        public static String getSdkVersion(Builder builder) {
            return builder.sdkVersion;
        }

        /**
         * Returns a raw Map, so the assignment to Map<String, String> is unchecked.
         */
        public static Map getExtras(Builder builder) {
            return builder.extras;
        }

        /**
         * Create query parameters.
         * @return query parameters.
         */
        public GrayParams build() {
            return new GrayParams(this);
        }

        /**
         * To set Gray-ID, pass in true for enabled to automatically fill in the Gray-ID values.
         * @param enabled Indicates whether to enable automatic gray ID mode.
         * @return builder.
         */
        public Builder withGrayId(boolean enabled) {
            if (enabled) {
                // Math.abs(Integer.MIN_VALUE) stays negative, so that case is mapped to 0 to keep
                // every digit non-negative.
                int hashCode = Math.abs(ConfManager.getInstance().getGrayId().hashCode());
                if (hashCode == Integer.MIN_VALUE) {
                    hashCode = 0;
                }
                Logger.v("MatcherParams", "build grayID[1-2]: " + hashCode);
                // last three decimal digits of the hash.
                int[] grayIds = {hashCode % 10, (hashCode / 10) % 10, (hashCode / 100) % 10};
                Logger.v("MatcherParams", "build grayID[1-2]: %s", Arrays.toString(grayIds));
                // A fixed count of three, so GRAY_ID_KEYS needs at least three entries.
                for (int i = 0; i < 3; i++) {
                    extras.put(GRAY_ID_KEYS[i], String.valueOf(grayIds[i]));
                }
            } else {
                // Disabling removes every gray key, including any set earlier through extras.
                for(int i=0;i<GRAY_ID_KEYS.length;i++) {
                    extras.remove(GRAY_ID_KEYS[i]);
                }
            }
            return this;
        }

        public Builder withSdkVersion(boolean enabled) {
            if (enabled) {
                this.sdkVersion = SdkInfo.getVersion();
            } else {
                this.sdkVersion = null;
            }
            return this;
        }

    }
}
