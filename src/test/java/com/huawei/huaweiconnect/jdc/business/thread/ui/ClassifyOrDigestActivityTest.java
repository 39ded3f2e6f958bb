/*
 * Before each test the topic is loaded, user 7 is made an admin, the page is opened and its menu
 * button is tapped so the operation popup is showing. digest() clicks the digest entry and builds
 * ClassifyOrDigestActivity from the intent the topic screen started. It then types a reason and
 * submits with the title bar's text button. Results are checked in the server's topics and
 * favorites tables, in toasts and in the script the topic page loads.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.huawei.huaweiconnect.jdc.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.discovery.Screens;
import standin.ForumServer;

/** Moderating a topic from its operation popup: digest, sticky, delete; favourites for everyone. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyOrDigestActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    private BBSTopicDetailActivity topic;

    @Before
    public void openTopicAsModerator() throws Exception {
        TopicStore.fill(server);
        // The admin flag is set on the server's user before the page opens.
        server.user("7").put("isAdmin", 1);
        topic = TopicStore.openPage();
        Screens.tap(topic.titleBar.getRightButton());
    }

    private ClassifyOrDigestActivity digest() {
        topic.popupwindow.digestOperation.performClick();
        // The intent the topic screen started is used to build the digest screen, as the system
        // would.
        ClassifyOrDigestActivity screen = Robolectric.buildActivity(ClassifyOrDigestActivity.class,
            shadowOf(topic).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.et_operate_reson)).setText("A good read");
        Screens.tap(screen.titleBar.getRightTextButton());
        return screen;
    }

    @Test
    public void digestIsSetAndShownInThePage() throws Exception {
        ClassifyOrDigestActivity screen = digest();
        // The digest screen finishes only after the server has set the digest, which becomes 1 on
        // the topic row.
        assertTrue(ForumServer.await(screen::isFinishing));
        assertEquals(1, server.table("topics").get(0).getInt("digest"));
        // Request code 15 hands the digest screen's result back to the topic screen, which makes
        // the page run respDigest('1').
        topic.onActivityResult(15, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals("javascript:respDigest('1')", TopicStore.loaded(topic));
    }

    @Test
    public void onlyModeratorsSetTheDigest() throws Exception {
        // The admin flag is cleared after setup, so the popup still offers digest but the server
        // refuses with "moderators only".
        server.user("7").put("isAdmin", 0);
        ClassifyOrDigestActivity screen = digest();
        assertTrue(ForumServer.await(() -> ShadowToast.showedToast("moderators only")));
        assertEquals(false, screen.isFinishing());
        // optInt gives 0 when the topic row has no digest field, so an untouched row also passes.
        assertEquals(0, server.table("topics").get(0).optInt("digest"));
    }

    @Test
    public void stickyFavouriteAndDelete() throws Exception {
        // Pinning the topic loads respPin(1) into the page and sets sticky to 1 on the server.
        topic.popupwindow.topOperation.performClick();
        assertTrue(ForumServer.await(() -> TopicStore.loaded(topic).equals("javascript:respPin(1)")));
        assertEquals(1, server.table("topics").get(0).getInt("sticky"));

        // Each further operation is picked from a popup opened again with the menu button.
        Screens.tap(topic.titleBar.getRightButton());
        topic.popupwindow.collectionOperation.performClick();
        assertTrue(ForumServer.await(() -> ShadowToast.showedToast(topic.getString(R.string.bbs_groupspace_topic_detail_connect_succsss))));
        assertEquals(1, server.table("favorites").size());
        Screens.tap(topic.titleBar.getRightButton());
        topic.popupwindow.collectionOperation.performClick();
        // A second favourite of the same topic fails with the favourite-failed toast.
        assertTrue(ForumServer.await(() -> ShadowToast.showedToast(topic.getString(R.string.favorite_fail))));

        Screens.tap(topic.titleBar.getRightButton());
        // Deletion asks for a reason in a dialog; once it is confirmed, the topic screen finishes
        // and the topics table is empty.
        topic.popupwindow.deleteOperation.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.reason_input_box)).setText("duplicate");
        Screens.tap(dialog.findViewById(R.id.bt_right));
        assertTrue(ForumServer.await(topic::isFinishing));
        assertEquals(0, server.table("topics").size());
    }
}
