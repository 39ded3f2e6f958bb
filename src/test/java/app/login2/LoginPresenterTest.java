/*
 * Checks the screen that confirms a scanned login code: a waiting code can be confirmed, binding
 * it to the signed-in user, and a used code shows the invalid message with confirm disabled. It
 * also checks that a code check that answers after the screen is gone does not crash the app.
 * scanned() opens the screen for a code and waits until the checking message has been replaced by
 * the check's outcome.
 */
package app.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.sdk.scanner.ScanLoginResultActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.CountDownLatch;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {
    @Rule
    public final ForumServer server = new ForumServer();

    /** The confirm screen as CaptureActivity opens it for a scanned login code, once the code is checked. */
    private ScanLoginResultActivity scanned(String code) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanLoginResultActivity.class).putExtra("scanid", code);
        ScanLoginResultActivity screen = Robolectric.buildActivity(ScanLoginResultActivity.class, intent).setup().get();
        TextView message = screen.findViewById(R.id.tv_scan_login_message);
        String checking = screen.getString(R.string.scan_login_checking);
        // Returns once the message has moved off the checking text, whatever the outcome.
        ForumServer.await(() -> !message.getText().toString().equals(checking));
        return screen;
    }

    @Test
    public void confirmingAScannedCodeSignsTheOtherDeviceInAsMe() throws Exception {
        server.signIn(7, "zhang3");
        // the code that the web page shows, waiting for an app to confirm it
        JSONObject scan = new JSONObject().put("scanid", "APPSCAN-1").put("scanstatus", 0);
        // The test keeps its own reference to the row, so it can read the status and uid the
        // server writes into it.
        server.table("appscans").add(scan);
        ScanLoginResultActivity screen = scanned("APPSCAN-1");
        assertEquals(screen.getString(R.string.scan_login_confirm_tip), ((TextView) screen.findViewById(R.id.tv_scan_login_message)).getText().toString());
        screen.findViewById(R.id.btn_scan_login_confirm).performClick();
        assertTrue(ForumServer.await(screen::isFinishing));
        assertEquals(1, scan.getInt("scanstatus"));
        assertEquals(7, scan.getInt("uid"));
    }

    @Test
    public void aUsedCodeCannotBeConfirmed() throws Exception {
        server.signIn(7, "zhang3");
        // Only the status differs from the waiting code above: 2 instead of 0.
        server.table("appscans").add(new JSONObject().put("scanid", "APPSCAN-2").put("scanstatus", 2));
        ScanLoginResultActivity screen = scanned("APPSCAN-2");
        assertEquals(screen.getString(R.string.scan_login_invalid), ((TextView) screen.findViewById(R.id.tv_scan_login_message)).getText().toString());
        assertFalse(screen.findViewById(R.id.btn_scan_login_confirm).isEnabled());
    }

    @Test
    public void leavingBeforeTheCodeIsCheckedKeepsTheAppRunning() throws Exception {
        server.signIn(7, "zhang3");
        CountDownLatch left = new CountDownLatch(1);
        // the check of the code answers only once the user has left the screen
        server.on("/huaweiconnect/jdc/api/user/appscaninfo", call -> {
            left.await();
            return new JSONObject().put("success", true).put("scanstatus", 0);
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanLoginResultActivity.class).putExtra("scanid", "APPSCAN-3");
        ActivityController<ScanLoginResultActivity> screen = Robolectric.buildActivity(ScanLoginResultActivity.class, intent).setup();
        // Back is pressed, then the rest of the lifecycle runs down to destroy. The main looper is
        // idled so nothing of the screen is left pending before the answer is let through.
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        left.countDown();
        // the answer is queued on the app's main looper, which then runs it
        for (int i = 0; i < 400 && ShadowLooper.shadowMainLooper().isIdle(); i++) {
            Thread.sleep(25);
        }
        assertFalse(ShadowLooper.shadowMainLooper().isIdle());
        // Running the queued answer here, after the screen is destroyed, is what the final check
        // is about.
        ShadowLooper.idleMainLooper();
        // the app's crash handler ends the process on any uncaught failure
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
