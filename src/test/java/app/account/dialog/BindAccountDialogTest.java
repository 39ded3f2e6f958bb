/*
 * Robolectric tests of the account-binding dialog that MainActivity shows on start. The @Before
 * method fills the server's "bindable" table with one account and its "groups" table with one
 * group. It then starts main through MainActivityTest.start and waits for the BindAccountDialog,
 * so the data already exists when the dialog loads. Each test drives that dialog and then checks
 * both the screen and the user row that the server stores for "7".
 */
package app.account.dialog;

import static com.huawei.huaweiconnect.jdc.business.main.ui.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivity;
import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivityTest;
import com.huawei.huaweiconnect.jdc.business.main.ui.RecommendGroupActivity;
import com.huawei.huaweiconnect.jdc.business.main.view.BindAccountSuccessDialog;

import org.json.JSONObject;
import org.junit.After;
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
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class BindAccountDialogTest {
    @Rule
    public final ForumServer server = new ForumServer();

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private BindAccountDialog dialog;

    @Before
    public void openTheBindDialog() throws Exception {
        // Owner 7 is the user the tests later read back through server.user("7"), and uid 8 is the
        // account expected as boundUid after binding.
        server.table("bindable").add(new JSONObject().put("owner", 7).put("uid", 8).put("nickname", "alice_mail")
            .put("registerEmail", "alice@corp.example").put("industryId", "3").put("industryName", "Energy"));
        server.table("groups").add(new JSONObject().put("groupSpaceId", "200").put("groupSpaceName", "Cloud builders")
            .put("groupSpaceDesc", "cloud").put("joinType", 0).put("isopen", 1).put("recommend", 1));
        controller = MainActivityTest.start(server, 0);
        main = controller.get();
        // The dialog is not yet up when start returns, so the test polls until it is the latest
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BindAccountDialog);
        dialog = (BindAccountDialog) ShadowDialog.getLatestDialog();
    }

    @After
    public void closeMain() {
        // Destroys main so that no activity outlives its test.
        controller.destroy();
    }

    @Test
    public void bindingAnAccountLeadsToTheRecommendedGroups() throws Exception {
        assertEquals("a***@corp.example", dialog.registerEmail.getText().toString());
        assertEquals("Energy", dialog.industry.getText().toString());
        ListView accounts = dialog.accountList;
        // Choosing row 0 picks the only bindable account; confirming without a choice only shows a
        // toast, as the third test shows.
        shadowOf(accounts).performItemClick(0);
        dialog.company.setText("Acme");
        Screens.tap(dialog.confirm);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BindAccountSuccessDialog);
        // On success the bind dialog is gone, and the server stores the bound uid 8 and the typed
        // company.
        assertFalse(dialog.isShowing());
        JSONObject me = server.user("7");
        assertEquals(8, me.getInt("boundUid"));
        assertEquals("Acme", me.getString("company"));

        // The second half confirms the success dialog, then builds RecommendGroupActivity from the
        // captured intent so its list can be inspected.
        Screens.tap(((BindAccountSuccessDialog) ShadowDialog.getLatestDialog()).confirm);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RecommendGroupActivity.class.getName(), next.getComponent().getClassName());

        RecommendGroupActivity groups = Robolectric.buildActivity(RecommendGroupActivity.class, next).setup().get();
        ListView list = groups.listView;
        // getView with a null convertView builds a fresh row 0, which here is the seeded group.
        assertEquals("Cloud builders", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_group_name)).getText().toString());
        // Tapping the row's operate button joins the group; the server then records a member row
        // for uid "7".
        list.getAdapter().getView(0, null, list).findViewById(R.id.bt_operate).performClick();
        waitFor(() -> !server.table("group_members").isEmpty());
        assertEquals("7", server.table("group_members").get(0).optString("uid"));
    }

    @Test
    public void anAccountWhoseEmailHasNoAtSignIsShownAndBound() throws Exception {
        // Changed before a second start, so that MainActivity loads an address without an @ sign.
        server.table("bindable").get(0).put("registerEmail", "alice.corp");
        // Kept so that the wait below skips the dialog left from setUp and accepts only the one
        // the new start shows.
        BindAccountDialog first = dialog;
        ActivityController<MainActivity> again = MainActivityTest.start(server, 0);
        try {
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof BindAccountDialog && ShadowDialog.getLatestDialog() != first);
            assertTrue(ShadowDialog.getLatestDialog() != first);
            BindAccountDialog shown = (BindAccountDialog) ShadowDialog.getLatestDialog();
            // Without an @ sign, only "a***" is shown and no domain is appended.
            assertEquals("a***", shown.registerEmail.getText().toString());
            shadowOf(shown.accountList).performItemClick(0);
            Screens.tap(shown.confirm);
            waitFor(() -> server.user("7").has("boundUid"));
            // The server keeps the unmasked address as given.
            assertEquals("alice.corp", server.user("7").getString("registerEmail"));
        } finally {
            again.destroy();
        }
    }

    @Test
    public void confirmWithoutAChosenAccountOnlyAsks() throws Exception {
        Screens.tap(dialog.confirm);
        assertEquals(main.getString(R.string.bind_account_choose_alert), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // No boundUid means nothing was sent to the server.
        assertFalse(server.user("7").has("boundUid"));
    }

    @Test
    public void skippingGoesStraightToTheRecommendedGroups() throws Exception {
        Screens.tap(dialog.cancel);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Skipping marks bindSkipped on the user and opens the recommended groups without a
        // success dialog.
        assertTrue(server.user("7").getBoolean("bindSkipped"));
        assertEquals(RecommendGroupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
