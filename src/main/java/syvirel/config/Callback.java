package syvirel.config;

/**
 * Callback that receives the result of fetchAsync.
 */
public interface Callback {
    /**
     * This method receives the obtained config file path.
     *
     * @param filePath The config file path.
     */
    void onResult(String filePath);
}
