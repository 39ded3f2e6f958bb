package syvirel.config;

/**
 * Obtain the SDK version number of the current SDK.
 */
public class SdkInfo {

    /**
     * Obtain the SDK version.
     *
     * @return SdkVersion : SDK version.
     */
    public static String getVersion() {
        // This is the default sdk_version that GrayParams.Builder sends.
        return "4.0.20.301";
    }

}
