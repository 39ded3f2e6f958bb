/*
 * Feeds generated QR codes into the scanner through its album-picking path and checks where each
 * kind of code leads. The kinds are a group link, an activity check-in code, a check-in code
 * missing a part, and a scan-login code. setUp signs in user 7 and grants the camera permission
 * before the scanner is built. pick encodes text, writes it as a PNG in a temporary folder and
 * returns that file as the chooser's result. Server tables hold the sign-up and scan rows the
 * codes refer to, and show what each scan changed.
 */
package com.huawei.huaweiconnect.jdc.sdk.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceDetailActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

import javax.imageio.ImageIO;

import app.discovery.Screens;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private CaptureActivity scanner;

    @Before
    public void setUp() throws Exception {
        server.signIn(7, "alice");
        // The permission is granted before the activity is built, so the scanner has camera access
        // from its first lifecycle step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
    }

    /** Picks a picture of a QR code holding the text from the album, as the title bar's button does. */
    private void pick(String text) throws Exception {
        // Each module of the 300×300 matrix becomes one pixel. Set modules are drawn black
        // (0x000000) and the rest white (0xFFFFFF), giving a plain black-on-white code for the
        // decoder.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File picture = folder.newFile();
        ImageIO.write(image, "png", picture);
        // The title button is tapped only after reading storage is allowed. The test expects the
        // tap to start a chooser intent.
        shadowOf(scanner.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Screens.tap(scanner.titleBar.getRightTextButton());
        Intent chooser = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Delivering the file's URI as the chooser's OK result is what hands the picture to the
        // scanner.
        shadowOf(scanner).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void aGroupLinkOpensTheGroup() throws Exception {
        pick("https://bbs.vendor.example/GroupDetail.html?groupId=300");
        assertTrue(ForumServer.await(() -> scanner.isFinishing()));
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(GroupSpaceDetailActivity.class.getName(), next.getComponent().getClassName());
        // The group id from the link's query must reach the detail screen inside the parcelled
        // GroupSpace extra.
        assertEquals("300", ((GroupSpace) next.getParcelableExtra("groupSpace")).getGroupSpaceId());
    }

    @Test
    public void anActivityCodeChecksThePersonInOnce() throws Exception {
        // The code's first two parts, 12 and 77, match this row's userUid and userActivityId.
        // verifierUid 7 is the signed-in user.
        server.table("activitySignups").add(new JSONObject().put("userActivityId", "77").put("userUid", "12").put("verifierUid", "7"));
        pick("jdcQR?code=12:77:1700000000");
        assertTrue(ForumServer.await(() -> ForumServer.dialog(R.id.dialog_content, "验证成功") != null));
        Dialog result = ForumServer.dialog(R.id.dialog_content, "验证成功");
        assertTrue(server.table("activitySignups").get(0).getBoolean("signedIn"));

        result.cancel(); // a check-in shows no button (ConfirmDialog type "0000"): the user touches outside
        // Scanning the same code a second time must give a different message instead of checking
        // the person in again.
        pick("jdcQR?code=12:77:1700000000");
        assertTrue(ForumServer.await(() -> ForumServer.dialog(R.id.dialog_content, "Already checked in") != null));
    }

    @Test
    public void anActivityCodeMissingAPartLeavesTheScannerScanning() throws Exception {
        server.table("activitySignups").add(new JSONObject().put("userActivityId", "77").put("userUid", "12").put("verifierUid", "7"));
        pick("jdcQR?code=12:77");
        // There is no screen change to wait for here, so the test waits until the scanner's
        // executor has completed exactly one task.
        assertTrue(ForumServer.await(() -> ((ThreadPoolExecutor) scanner.executorService).getCompletedTaskCount() == 1));

        // The full code then succeeds, which shows the scanner still handles scans after the
        // malformed one.
        pick("jdcQR?code=12:77:1700000000");
        assertTrue(ForumServer.await(() -> ForumServer.dialog(R.id.dialog_content, "验证成功") != null));
    }

    @Test
    public void aLoginCodeIsConfirmedOnItsOwnScreen() throws Exception {
        // A scan-login row starts at status 0, and confirming on the result screen must set it to
        // 1.
        server.table("appscans").add(new JSONObject().put("scanid", "APPSCAN-5521").put("scanstatus", 0));
        pick("APPSCAN-5521");
        assertTrue(ForumServer.await(() -> scanner.isFinishing()));
        ScanLoginResultActivity confirm = Screens.next(scanner, ScanLoginResultActivity.class);
        // The confirm button is pressed only once it has become enabled.
        assertTrue(ForumServer.await(() -> confirm.confirmButton.isEnabled()));
        confirm.confirmButton.performClick();
        assertTrue(ForumServer.await(confirm::isFinishing));
        assertEquals(1, server.table("appscans").get(0).getInt("scanstatus"));
    }
}
