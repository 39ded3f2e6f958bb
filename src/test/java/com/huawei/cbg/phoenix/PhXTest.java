package com.huawei.cbg.phoenix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.huawei.cbg.phoenix.filetransfer.PhxFileTransferImpl;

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
}
