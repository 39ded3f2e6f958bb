package app.lark.constants;

import java.io.File;

/**
 * Lark constants.
 */
public class LarkConstants {

    /** Relative path of the Lark directory. */
    public static final String larkDirectory = "VendorSystem" + File.separator + "Lark";

}
