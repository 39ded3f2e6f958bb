/*
 * Drives the identity check that MainActivity starts for a user whose registrationStatus is
 * "required". The setup opens main, takes the intent main started for a result, and fills the
 * form: name, phone, a request for an SMS code, an industry picked in a dialog, the company and
 * the protocol tick. The ForumServer rule keeps each SMS request as a row of its sms table and
 * keeps the profile as the user row. The tests read the sent code, the area code and the updated
 * profile from those rows.
 */
package com.huawei.huaweiconnect.jdc.business.main.ui;

import static com.huawei.huaweiconnect.jdc.business.main.ui.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.discovery.Screens;
import app.login.HomeNewsManager;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class IdentityVerifyActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    private ActivityController<MainActivity> main;
    private IdentityVerifyActivity verify;

    @Before
    public void openFromMain() throws Exception {
        // Industry 31 has pid 3, so it sits under 3; confirming the picker gives parent and child
        // joined by '-', which is "Energy-Solar" in the first test.
        server.table("industries").add(new JSONObject().put("industryId", "3").put("industryName", "Energy").put("pid", "0"));
        server.table("industries").add(new JSONObject().put("industryId", "31").put("industryName", "Solar").put("pid", "3"));
        // Clears the cached home data, so main loads this profile with its "required" status.
        HomeNewsManager.getInstance().clear();
        server.signIn(7, "alice");
        server.user("7").put("isPrivacyStatementVerified", 1).put("registrationStatus", "required")
            .put("userImageUrl", server.url() + "/avatar/middle/7.png");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Main starts the check for a result, so the wait peeks at the for-result queue rather
        // than the plain one.
        waitFor(() -> shadowOf(main.get()).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        assertEquals(IdentityVerifyActivity.class.getName(), next.getComponent().getClassName());
        verify = Robolectric.buildActivity(IdentityVerifyActivity.class, next).setup().get();
        verify.etName.setText("Alice Liu");
        verify.etPhone.setText("13800000000");
        verify.btnCode.performClick();
        // The SMS request's message id and the industry list both come from the server; the
        // industry field is only clicked once the list has arrived.
        waitFor(() -> verify.messageId != null && verify.industryListBeans != null);
        verify.etIndustry.performClick();
        // Finds the dialog's OK button by its text and taps it.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), verify.getString(android.R.string.ok));
        verify.etCompany.setText("Acme");
        verify.ivProtocol.performClick();
    }

    /**
     * Searches the view tree depth-first and taps the first TextView whose text equals text
     * exactly. It returns true as soon as one is tapped, so at most one view is tapped, and false
     * if none matches.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            Screens.tap(view);
            return true;
        }
        // The loop tests instanceof on each pass, so a view that is not a ViewGroup ends the
        // search of that branch at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aVerifiedIdentityCompletesTheRegistration() throws Exception {
        assertEquals("Energy-Solar", verify.etIndustry.getText().toString());
        // The code is read from the first sms row, so the test does not depend on how the server
        // makes codes.
        verify.etCode.setText(server.table("sms").get(0).getString("code"));
        assertTrue(verify.btSubmit.isEnabled());
        verify.btSubmit.performClick();
        waitFor(verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertTrue(shadowOf(verify).getResultIntent().getBooleanExtra("complete", false));
        JSONObject me = server.user("7");
        assertEquals("completed", me.getString("registrationStatus"));
        assertEquals("Alice Liu", me.getString("realname"));
        assertEquals("13800000000", me.getString("phoneNumber"));
    }

    @Test
    public void theUsersOwnAreaCodeIsSentForTheSmsCode() throws Exception {
        // The "data" extra is the ContactMember the check was opened with; a copy of the intent
        // carrying it with area code "+1" starts a second screen.
        ContactMember member = verify.getIntent().getParcelableExtra("data");
        member.setAreaCode("+1");
        IdentityVerifyActivity other = Robolectric.buildActivity(IdentityVerifyActivity.class,
            new Intent(verify.getIntent()).putExtra("data", member)).setup().get();
        other.etPhone.setText("2025550100");
        other.btnCode.performClick();
        // The setup's request is row 0, so the second screen's request is row 1.
        waitFor(() -> server.table("sms").size() == 2);
        assertEquals("+1", server.table("sms").get(1).getString("areaCode"));
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        // Picks a code that differs from the one sent: "111111" if the sent code is "000000",
        // otherwise "000000".
        verify.etCode.setText("000000".equals(server.table("sms").get(0).getString("code")) ? "111111" : "000000");
        verify.btSubmit.performClick();
        waitFor(() -> ShadowToast.showedToast("verification code not correct"));
        assertTrue(ShadowToast.showedToast("verification code not correct"));
        assertFalse(verify.isFinishing());
        // The refused code leaves the profile's status at "required".
        assertEquals("required", server.user("7").getString("registrationStatus"));
    }
}
