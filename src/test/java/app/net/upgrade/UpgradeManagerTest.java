/*
 * Checks the update check that MainActivity runs as it starts, using rows in the server's versions
 * table. A version with a higher code is offered in a dialog, then downloaded and handed to the
 * package installer through a file provider. Without mounted storage the download dialog closes. A
 * version whose code equals the installed one is recorded but not offered. Permission and storage
 * state are set before MainActivity starts, because the check begins during its start.
 */
package app.net.upgrade;

import static app.discovery.Screens.tap;
import static com.huawei.huaweiconnect.jdc.business.main.ui.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivity;
import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivityTest;
import com.huawei.huaweiconnect.jdc.common.component.dialogutils.DownloadApkDialog;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Scanner;

import com.huawei.huaweiconnect.jdc.business.main.manager.NoticeNewsHelper;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {
    @Rule
    public final ForumServer server = new ForumServer();

    /**
     * The "bytes" text is what the download returns; for version "2.7.0" the saved file's first
     * line reads "APK 2.7.0", and "content" is shown in the offer.
     */
    private void publish(int versionCode, String version) throws Exception {
        server.table("versions").add(new JSONObject().put("version", version).put("versionCode", versionCode)
            .put("isForced", "0").put("content", "Faster start").put("bytes", "APK " + version));
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        publish(39, "2.7.0");
        // Write permission and mounted storage let the download write the file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = MainActivityTest.start(server, 0).get();
        // Waiting for an AlertDialog that holds tv_update_version picks out the update offer from
        // any other dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
            && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_version) != null);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The offer prefixes the version with "v": "2.7.0" shows as "v2.7.0".
        assertEquals("v2.7.0", ((TextView) offer.findViewById(R.id.tv_update_version)).getText().toString());
        assertEquals("Faster start", ((TextView) offer.findViewById(R.id.tv_update_content)).getText().toString());

        tap(offer.findViewById(R.id.btn_update));
        // The download runs in the background; peek leaves the queued start in place, so
        // getNextStartedActivity still returns it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is passed as a content URI of the app's own file provider, named
        // groupspace_<version>.apk.
        assertEquals("com.huawei.huaweiconnect.jdc.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("groupspace_2.7.0.apk"));
        // kept in the app's own files, where no other app can swap it before the install
        assertTrue(install.getData().getPath().startsWith("/files/"));
        // getApkFile resolves the same path for the version, so its content can be compared with
        // the published bytes.
        try (InputStream apk = new FileInputStream(UpgradeManager.getInstance().getApkFile("2.7.0"))) {
            assertEquals("APK 2.7.0", new Scanner(apk, "UTF-8").nextLine());
        }
    }

    @Test
    public void withoutMountedStorageTheDownloadDialogCloses() throws Exception {
        publish(39, "2.7.0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Unmounted storage leaves the download nowhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        MainActivityTest.start(server, 0).get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
            && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_update));
        // The tap first shows a DownloadApkDialog, which then closes by itself.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadApkDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadApkDialog);
        Dialog download = ShadowDialog.getLatestDialog();
        waitFor(() -> !download.isShowing());
        assertFalse(download.isShowing());
    }

    @Test
    public void theInstalledVersionCodeIsNotOffered() throws Exception {
        // Code 38 equals the installed version code, so this row is fetched but not offered.
        publish(38, "2.6.3");
        MainActivity main = MainActivityTest.start(server, 0).get();
        // Once the info is stored, the main looper is idled so that any offer dialog posted from
        // it would already be showing when the assertion checks for none.
        waitFor(() -> NoticeNewsHelper.getInstance().getAPKInfo() != null);
        ShadowLooper.idleMainLooper();
        assertEquals("2.6.3", NoticeNewsHelper.getInstance().getAPKInfo().getVersion());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
