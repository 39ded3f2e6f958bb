/*
 * Exercises poll voting through the topic page's script bridge and the voter list it leads to.
 * Setup seeds the forum and a poll and opens the topic page. vote sends an openVote call with the
 * poll's tid and an options string, and the server's votes table shows what was stored. The first
 * test follows one vote into the reloaded page and the voters screen. The second checks that an
 * empty choice and a repeat vote are turned away.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.discovery.Screens;
import standin.ForumServer;

/** Voting on a poll from the topic page, then its voters, by option. */
@RunWith(RobolectricTestRunner.class)
public class VotersActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    private BBSTopicDetailActivity topic;

    @Before
    public void openPoll() throws Exception {
        TopicStore.fill(server);
        TopicStore.poll(server);
        topic = TopicStore.openPage();
    }

    private void vote(String options) throws Exception {
        // The options are passed as one string of option ids. These are the same ids the voters
        // dialog uses as view tags.
        TopicStore.pageCalls(topic, "openVote", new JSONObject().put("tid", TopicStore.TOPIC).put("options", options));
    }

    @Test
    public void aVoteIsCountedAndItsVoterListed() throws Exception {
        vote("601");
        assertTrue(ForumServer.await(() -> ShadowToast.showedToast(topic.getString(R.string.vote_success))));
        assertEquals(1, server.table("votes").size());
        // The test calls onPageFinished itself to have the page load again. It then expects the
        // loaded content to carry an optionNum of 1.
        topic.webViewClientExt.onPageFinished(topic.mWebView, "");
        assertTrue(ForumServer.await(() -> TopicStore.loaded(topic).contains("\"optionNum\":\"1\"")));

        TopicStore.pageCalls(topic, "openVoters", new JSONObject().put("tid", TopicStore.TOPIC));
        VotersActivity voters = Robolectric.buildActivity(VotersActivity.class, shadowOf(topic).getNextStartedActivity())
            .setup().get();
        assertTrue(ForumServer.await(() -> voters.voterListAdapter.getCount() == 1));
        assertEquals("alice", ((ContactMember) voters.voterListAdapter.getItem(0)).getNickname());

        // the voters of the other option: none
        Screens.tap(voters.titleBar.getTitleText());
        // Tapping the title opens the options dialog, whose option views are found by their id
        // used as a tag. Option 602 got no vote here, so the list must empty.
        voters.voteOptionsDialog.popupwindowView.findViewWithTag("602").performClick();
        assertTrue(ForumServer.await(() -> voters.voterListAdapter.getCount() == 0));
    }

    @Test
    public void aVoteWithoutOptionOrASecondVoteIsRefused() throws Exception {
        vote("");
        assertTrue(ForumServer.await(() -> ShadowToast.showedToast("no option chosen")));
        vote("602");
        assertTrue(ForumServer.await(() -> ShadowToast.showedToast(topic.getString(R.string.vote_success))));
        vote("601");
        assertTrue(ForumServer.await(() -> ShadowToast.showedToast("already voted")));
        // Only the 602 vote is stored: the empty choice and the second vote both leave the table
        // untouched.
        assertEquals(1, server.table("votes").size());
    }
}
