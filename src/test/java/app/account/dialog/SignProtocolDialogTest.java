/*
 * Robolectric tests of the protocol-signing dialog that MainActivity shows to a freshly signed-in
 * user. firstStart clears HomeNewsManager's singleton, signs in user 7, builds main, and waits
 * until the dialog is up with a title, because its text is loaded after setup. The shown method
 * reads the HTML last loaded into the dialog's protocolContent web view. Each test starts from
 * firstStart.
 */
package app.account.dialog;

import static com.huawei.huaweiconnect.jdc.business.main.ui.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.discovery.Screens;
import app.login.HomeNewsManager;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class SignProtocolDialogTest {
    @Rule
    public final ForumServer server = new ForumServer();

    private MainActivity main;

    private SignProtocolDialog firstStart() throws Exception {
        // Clears the singleton's state so that whatever an earlier test left in it cannot change
        // this start.
        HomeNewsManager.getInstance().clear();
        server.signIn(7, "alice");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignProtocolDialog
            && ((SignProtocolDialog) ShadowDialog.getLatestDialog()).protocolTitle.getText().length() > 0);
        return (SignProtocolDialog) ShadowDialog.getLatestDialog();
    }

    private static String shown(SignProtocolDialog dialog) {
        return shadowOf(dialog.protocolContent).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aNewUserSignsTheAgreementThenThePrivacyStatement() throws Exception {
        SignProtocolDialog dialog = firstStart();
        assertEquals(main.getString(R.string.sign_user_agreement), dialog.protocolTitle.getText().toString());
        assertTrue(shown(dialog).contains("User agreement"));

        Screens.tap(dialog.confirmButton);
        // The first confirm switches the same dialog to the privacy statement, with type 0. The
        // server still holds isPrivacyStatementVerified 0 until the second confirm.
        waitFor(() -> dialog.type == 0 && shown(dialog).contains("Privacy statement"));
        assertEquals(main.getString(R.string.sign_privacy_statement), dialog.protocolTitle.getText().toString());
        JSONObject me = server.user("7");
        assertEquals(0, me.getInt("isPrivacyStatementVerified"));

        Screens.tap(dialog.confirmButton);
        // The second confirm closes the dialog and sets isPrivacyStatementVerified to 1 on the
        // server.
        waitFor(() -> !dialog.isShowing() && server.user("7").optInt("isPrivacyStatementVerified") == 1);
        assertFalse(dialog.isShowing());
        assertEquals(1, me.getInt("isPrivacyStatementVerified"));
    }

    @Test
    public void theBackKeyDoesNotSkipSigning() throws Exception {
        SignProtocolDialog dialog = firstStart();
        // Back must leave the dialog showing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void refusingQuitsTheApp() throws Exception {
        SignProtocolDialog dialog = firstStart();
        Screens.tap(dialog.cancelButton);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button of the follow-up question finishes main, and no protocol_1 record
        // reaches the server.
        Screens.tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        waitFor(main::isFinishing);
        assertTrue(main.isFinishing());
        assertFalse(server.user("7").has("protocol_1"));
    }
}
