package com.huawei.cbg.phoenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.picker.PrefsHelper;

import com.huawei.cbg.phoenix.callback.ProgressCallback;
import com.huawei.cbg.phoenix.filetransfer.PhxFileTransferImpl;
import com.huawei.cbg.phoenix.filetransfer.download.handler.DownloadHandler;
import com.huawei.cbg.phoenix.filetransfer.download.handler.MultiDownloadTask;
import com.huawei.cbg.phoenix.filetransfer.download.model.DownloadRequest;
import com.huawei.cbg.phoenix.filetransfer.download.model.DownloadResponse;
import com.huawei.cbg.phoenix.https.callback.PxResultCallback;
import com.huawei.cbg.phoenix.util.network.CookieUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhXTest {
    /** GroupSpaceApplication.onCreate has run PhX.init with the manifest's meta-data. */
    @Test
    public void initLoadsTheModuleTheManifestNamesBesideTheDefaultOnes() {
        assertTrue(PhX.fileTransfer() instanceof PhxFileTransferImpl);
        assertNotNull(PhX.log());
        assertNotNull(PhX.network());
        assertNotNull(PhX.tracker());
        assertNotNull(PhX.permissions());
        assertNotNull(PhX.environment());
    }

    /** A keyed cookie whose value ends in base64 padding is stored whole, not cut at the first '='. */
    @Test
    public void keyedCookieKeepsAValueWithEqualsSigns() {
        CookieUtils.saveCookie("http://127.0.0.1/", Collections.singletonList("token=YWJjZA==; Path=/"), "mag");

        // Read from the store directly: CookieUtils.getCookie reads a keyed cookie with a null
        // default, which PrefsHelper answers with null without reading.
        assertEquals("token=YWJjZA==;", PrefsHelper.get("mag", ""));
    }

    /** A request without a callback that fails in transport is dropped, not a crash. */
    @Test
    public void transportFailureWithoutACallbackIsDropped() {
        new PxResultCallback<String>(null, String.class, "api").onFailure(new IOException("refused"));
    }

    /** A finished download that cannot take its file name is reported as a failure, not a success too. */
    @Test
    public void downloadThatCannotBeRenamedIntoPlaceOnlyFails() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download");
        assertTrue(new File(dir, "report.pdf").mkdirs());
        Files.write(new File(dir, "report.pdf.tmp").toPath(), new byte[] {1, 2, 3});
        DownloadResponse response = new DownloadResponse();
        response.fileName = "report.pdf";
        response.savePath = dir.getPath();
        response.totalLength = "3";
        DownloadRequest request = new DownloadRequest();
        request.url = "http://127.0.0.1/report.pdf";
        request.savePath = dir.getPath();
        List<String> heard = new ArrayList<>();
        request.callback = new ProgressCallback<File>() {
            @Override
            public void onProgress(int percent) {
                heard.add(percent + "%");
            }

            @Override
            public void onSuccess(File result) {
                heard.add("success");
            }

            @Override
            public void onFailure(int code, String message) {
                heard.add(message);
            }
        };
        DownloadHandler handler = new DownloadHandler(request);
        MultiDownloadTask.applyDownloadInfo(response, handler);

        MultiDownloadTask.sendProgressMessage(3, handler);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("100%", "file is Directory, rename failed"), heard);
        assertTrue(new File(dir, "report.pdf.tmp").exists());
    }
}
