/*
 * Tests the QR code screen, reached from the group details screen. Ann owns group 5, which has a
 * logo; the test taps the QR code, waits for the bitmap, then saves and shares it through the
 * title bar menu. Sharing starts SelectMemsActivity, and its answer is fed back with receiveResult
 * using an intent built by picked. The shares table shows what the server kept.
 */
package com.huawei.huaweiconnect.jdc.business.group.ui;

import static app.discovery.Screens.tap;
import static app.discovery.Screens.toast;
import static com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens.await;
import static com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens.group;
import static com.huawei.huaweiconnect.jdc.business.group.ui.GroupScreens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.ui.SelectMemsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class GroupspaceQrCodeActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    /**
     * Builds the row's view through the adapter and fires the item click with the position as the
     * id. The listeners then run as on a tap, without the popup needing a layout pass.
     */
    private static void pick(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Puts the same uids in both the "data" and "dataName" lists, so each picked user's name is
     * simply their uid.
     */
    private static Intent picked(String... uids) {
        return new Intent().putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(uids)))
            .putStringArrayListExtra("dataName", new ArrayList<>(Arrays.asList(uids)));
    }

    @Test
    public void theGroupsQrCodeShowsAndIsSavedAndShared() throws Exception {
        // Bob is signed in only so that the server knows uid 200, the share target. Ann, signed in
        // last, is the owner of group 5.
        server.signIn(200, "bob");
        server.signIn(100, "ann");
        group(server, "5", "Chess", 0, 100, "1");
        // group writes no logo, so one is added to the stored row afterwards.
        server.table("groups").get(0).put("groupSpaceLogo", "chess.png");
        GroupSpaceDetailActivity detail = Robolectric.buildActivity(GroupSpaceDetailActivity.class,
            GroupSpaceDetailActivityTest.open("5")).setup().get();
        assertTrue(await(() -> "Chess".equals(detail.groupspace_name.getText().toString())));
        detail.groupspace_qrcode.performClick();
        GroupspaceQrCodeActivity qr = next(detail, GroupspaceQrCodeActivity.class);
        assertEquals("Chess", qr.groupName.getText().toString());
        // The QR bitmap is produced after the screen starts, so it is awaited.
        assertTrue(await(() -> qr.bitmap != null));

        tap(qr.titleBar.getRightButton());
        pick((ListView) qr.titleBar.menuPopWindow.getContentView().findViewById(R.id.listview), qr.TITLEBAR_OPERATION_SAVE);
        // String.valueOf turns a missing toast into "null", so the check is simply false while
        // waiting instead of throwing.
        assertTrue(await(() -> String.valueOf(toast()).startsWith("Saved to")));

        tap(qr.titleBar.getRightButton());
        pick((ListView) qr.titleBar.menuPopWindow.getContentView().findViewById(R.id.listview), qr.TITLEBAR_OPERATION_SHARE);
        // The share popup's view is itself the list; item 0 leads to SelectMemsActivity.
        pick((AdapterView<?>) qr.presenter.sharePopupWindow.getView(), 0);
        Intent members = shadowOf(qr).getNextStartedActivity();
        assertEquals(SelectMemsActivity.class.getName(), members.getComponent().getClassName());
        shadowOf(qr).receiveResult(members, Activity.RESULT_OK, picked("200"));
        assertTrue(await(() -> ShadowToast.showedToast(qr.getString(R.string.mjet_share_success))));
        // The stored share records the group id as fid and the picked uid as uids.
        assertEquals("5", server.table("shares").get(0).getString("fid"));
        assertEquals("200", server.table("shares").get(0).getString("uids"));

        // a user that the server does not know
        shadowOf(qr).receiveResult(members, Activity.RESULT_OK, picked("999"));
        assertTrue(await(() -> ShadowToast.showedToast(qr.getString(R.string.mjet_share_failure))));
        // The refused share adds no row, so the table still holds only the first share.
        assertEquals(1, server.table("shares").size());
    }
}
