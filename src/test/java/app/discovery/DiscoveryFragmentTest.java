/*
 * Robolectric tests of the discovery tab's entries. tab() signs in user 7, builds MainActivity,
 * switches to the discovery channel and idles the looper so that the fragment's view exists. It
 * then draws three badge icons onto a throwaway bitmap so that their clicks get bound. opened
 * clicks one entry and returns the class of the activity that was started next. Because each read
 * consumes that intent, successive calls see only their own entry's screen.
 */
package app.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.ui.CollectionListActivity;
import com.huawei.huaweiconnect.jdc.business.discovery.ui.CommandJoinGroupActivity;
import com.huawei.huaweiconnect.jdc.business.discovery.ui.SpecialistInteractionActivity;
import com.huawei.huaweiconnect.jdc.business.discovery.ui.TaskActivity;
import com.huawei.huaweiconnect.jdc.business.forum.ui.ForumActivity;
import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivity;
import com.huawei.huaweiconnect.jdc.business.mall.ui.CreditIndexActivity;
import com.huawei.huaweiconnect.jdc.sdk.scanner.CaptureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {
    @Rule
    public final ForumServer server = new ForumServer();

    private MainActivity main;

    private View tab() throws Exception {
        server.signIn(7, "alice");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_chanel_find).performClick();
        ShadowLooper.idleMainLooper();
        View page = ((DiscoveryFragment) main.getCurrent()).getView();
        // the badge entries bind their clicks when drawn
        for (int badge : new int[] {R.id.iv_command_icon, R.id.iv_task_icon, R.id.iv_goods_icon}) {
            // The 28x28 ARGB bitmap only gives draw a surface; its pixels are never read.
            page.findViewById(badge).draw(new Canvas(Bitmap.createBitmap(28, 28, Bitmap.Config.ARGB_8888)));
        }
        return page;
    }

    private String opened(View page, int entry) {
        page.findViewById(entry).performClick();
        ShadowLooper.idleMainLooper();
        // Each call consumes the intent it reads, so the next entry's check starts from an empty
        // queue.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theEntriesOfTheDiscoveryTabOpenTheirScreens() throws Exception {
        View page = tab();
        assertEquals(CommandJoinGroupActivity.class.getName(), opened(page, R.id.rl_command_button));
        assertEquals(SpecialistInteractionActivity.class.getName(), opened(page, R.id.rl_expert_button));
        assertEquals(CollectionListActivity.class.getName(), opened(page, R.id.rl_special_button));
        assertEquals(ForumActivity.class.getName(), opened(page, R.id.rl_discovery_button));
        assertEquals(TaskActivity.class.getName(), opened(page, R.id.rl_task_button));
        assertEquals(CreditIndexActivity.class.getName(), opened(page, R.id.rl_goods_button));
    }

    @Test
    public void theScannerOpensOnlyOnceTheCameraIsAllowed() throws Exception {
        View page = tab();
        page.findViewById(R.id.rl_scan_button).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping scan without the camera permission only requests CAMERA.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(main).getNextStartedActivity(); // the system's permission dialog
        // After the permission dialog's intent is consumed, nothing else has started: the scanner
        // stays closed.
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Delivers the grant with the same request code, as the system would once the user allows
        // it; only then is CaptureActivity started.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertEquals(CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
