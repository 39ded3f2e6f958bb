package app.userfollow.tab.follow;

import android.content.Context;
import android.util.TypedValue;

/**
 * Layout of the stacked follow cards: at most MAX_SHOW_COUNT cards show, each lower card moved
 * down by TRANS_Y_GAP pixels and shrunk by SCALE_GAP.
 */
public class HomeConfig {

    public static int MAX_SHOW_COUNT = 4;

    public static float SCALE_GAP = 0.05f;

    public static int TRANS_Y_GAP;

    /**
     * The gap is 15dp, turned into pixels for the screen of context.
     */
    public static void initConfig(Context context) {
        TRANS_Y_GAP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                context.getResources().getDisplayMetrics());
    }
}
