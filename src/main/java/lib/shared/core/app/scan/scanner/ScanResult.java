package lib.shared.core.app.scan.scanner;

/**
 * Outcome of a scanned sign-in request: the server's code ("0000" on success) and the message
 * that the result dialog shows.
 */
public class ScanResult {

    private final String message;

    private final String code;

    public ScanResult(String message, String code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }
}
