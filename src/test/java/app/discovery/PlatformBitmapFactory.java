package app.discovery;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

/**
 * BitmapFactory.decodeResource as the platform has it: an unknown resource id gives null (the
 * platform catches the failure), where Robolectric's legacy shadow throws. SuperTextView asks for
 * its drawable on every text change, with -1 when it has none.
 */
@Implements(BitmapFactory.class)
public class PlatformBitmapFactory extends ShadowBitmapFactory {
    @Implementation
    protected static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options options) {
        try {
            return ShadowBitmapFactory.decodeResource(res, id, options);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
