package app.badge.storage;

public class StringUtils {

    /**
     * Return if the string is null, empty or blank.
     *
     * @param input The string to check.
     */
    public static boolean isEmpty(String input) {
        // Whitespace-only input counts as empty, so "  " is rejected as a name or prefix.
        return input == null || "".equals(input.trim());
    }

    /**
     * Return if the string is not empty.
     *
     * @param input The string to check.
     */
    public static boolean isNotEmpty(String input) {
        return !isEmpty(input);
    }
}
