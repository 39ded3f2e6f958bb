/*
 * Drives the mailing-address screen against the ForumServer rule. open() signs in a user, seeds
 * one address row, builds MailInfoActivity and waits until the name field has been filled from
 * that row. The first test checks how the stored address is split across the area and detail
 * fields, picks an area in the dialog and saves. The second checks that a blank name or a bad
 * phone is refused with a toast and leaves the stored row as it was.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.ForumServer.await;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.discovery.Screens;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class MailInfoActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    /**
     * Depth-first search that returns the first TextView whose text equals shown, or null. The
     * loop guard tests for ViewGroup before each cast, so a leaf view ends the search without a
     * ClassCastException.
     */
    private static TextView text(View view, String shown) {
        if (view instanceof TextView && shown.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), shown);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private MailInfoActivity open() throws Exception {
        server.signIn(7, "tess");
        server.table("addresses").add(new JSONObject().put("uid", "7").put("realName", "Tess").put("phoneNum", "13800000000")
            .put("address", "A-B-C-Room 1").put("postCode", ""));
        MailInfoActivity screen = Robolectric.buildActivity(MailInfoActivity.class).setup().get();
        // The row reaches the screen asynchronously, so the screen is returned only once the name
        // field shows it.
        await(() -> screen.nameEditText.getText().length() > 0);
        return screen;
    }

    @Test
    public void theAddressIsShownPickedAndSaved() throws Exception {
        MailInfoActivity screen = open();
        // The stored "A-B-C-Room 1" is split at its hyphens: the first three parts, joined by
        // spaces, give "A B C" for the area, and the rest gives "Room 1" for the detail.
        assertEquals("A B C", screen.areaEditText.getText().toString());
        assertEquals("Room 1", screen.addressEditText.getText().toString());

        screen.nameEditText.setText("Tess Liu");
        // The click sits inside the polled condition, so it is repeated until a dialog is actually
        // showing and the test does not depend on when the picker becomes ready.
        await(() -> {
            screen.areaEditText.performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        // Tapping Done without turning any wheel commits the picker's current selection, shown as
        // three space-joined parts.
        Screens.tap(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Done"));
        assertEquals("北京市 北京市 东城区", screen.areaEditText.getText().toString());
        Screens.tap(screen.titleBar.getRightTextButton());

        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        JSONObject row = server.table("addresses").get(0);
        assertEquals("Tess Liu", row.getString("realName"));
        // Saving reverses the split checked at the top: the three area parts and the detail are
        // joined with hyphens into one address string.
        assertEquals("北京市-北京市-东城区-Room 1", row.getString("address"));
    }

    @Test
    public void aBlankNameOrABadPhoneIsNotSent() throws Exception {
        MailInfoActivity screen = open();
        // A single space is refused just like an empty name, so the check looks past whitespace.
        screen.nameEditText.setText(" ");
        Screens.tap(screen.titleBar.getRightTextButton());
        assertEquals("Please enter the name", ShadowToast.getTextOfLatestToast());

        screen.nameEditText.setText("Tess");
        // The stored number passed the check when the first test saved, but this one is rejected
        // with its own toast.
        screen.phoneEditText.setText("2380000000");
        Screens.tap(screen.titleBar.getRightTextButton());
        assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
        // Pending main-thread work is run first, so a save that slipped through would already have
        // closed the screen or changed the row.
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());
        assertEquals("13800000000", server.table("addresses").get(0).getString("phoneNum"));
    }
}
