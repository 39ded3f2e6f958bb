package hms.grs.util;

/**
 * Shared GrsUtil instance
 */
public final class GrsHolder {
    /**
     * Shared by every caller; GrsUtil keeps no fields, so sharing carries no state.
     */
    public static final GrsUtil helper = new GrsUtil();
}
