package com.huawei.cbg.phoenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.picker.PrefsHelper;

import com.huawei.cbg.phoenix.filetransfer.PhxFileTransferImpl;
import com.huawei.cbg.phoenix.https.callback.PxResultCallback;
import com.huawei.cbg.phoenix.util.network.CookieUtils;

import java.io.IOException;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
