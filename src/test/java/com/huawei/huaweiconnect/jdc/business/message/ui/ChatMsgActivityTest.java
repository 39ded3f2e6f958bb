package com.huawei.huaweiconnect.jdc.business.message.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ForumServer.await;

import android.content.Intent;
import android.widget.EditText;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.service.MessageTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class ChatMsgActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    @Before
    public void setUp() throws Exception {
        MessageTests.reset();
        MessageTests.seed(server);
    }

    /**
     * Collects the texts of every row by inflating each adapter position afresh with a null
     * convert view, so the result follows the adapter's current data and not recycled rows.
     */
    private static List<String> shown(ChatMsgActivity chat) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < chat.adapter.getCount(); i++) {
            texts.addAll(MessageTests.texts(chat.adapter.getView(i, null, chat.listView)));
        }
        return texts;
    }

    /** No poll of this test's service reaches the next test's database. */
    @After
    public void tearDown() throws Exception {
        MessageTests.reset();
    }

    @Test
    public void aDialogFromTheMessageCentreSyncsAndSendsAnAnswer() throws Exception {
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        MessageTests.poll();
        assertTrue(await(() -> centre.personalListView.getCount() == 1));
        centre.personalListView.performItemClick(centre.personalListView.getChildAt(0), 0, 0);
        // The item click starts the chat by intent, and Robolectric records it. Building the chat
        // from that intent passes on whatever extras the centre put there for the dialog.
        ChatMsgActivity chat = Robolectric.buildActivity(ChatMsgActivity.class, shadowOf(centre).getNextStartedActivity())
            .setup().get();
        assertTrue(await(() -> chat.adapter != null && shown(chat).contains("hello alice")));
        assertEquals("bob", chat.titleBar.getTitleText().getText().toString());

        // Two spaces count as empty, so the send is refused with a toast.
        chat.sendMsgBox.getInputBox().setText("  ");
        chat.findViewById(R.id.send_box_btn).performClick();
        assertEquals(chat.getString(R.string.bbs_my_private_letter_send_null), ShadowToast.getTextOfLatestToast());

        chat.sendMsgBox.getInputBox().setText("hi bob");
        chat.findViewById(R.id.send_box_btn).performClick();
        assertTrue(await(() -> shown(chat).contains("hi bob")));
        assertEquals(0, chat.sendMsgBox.getInputBox().length());
        // The seeded dialog supplies the first row, so the answer is the second one, at index 1,
        // addressed to bob's id 2.
        assertEquals(2, server.table("private_messages").size());
        assertEquals("hi bob", server.table("private_messages").get(1).getString("message"));
        assertEquals("2", server.table("private_messages").get(1).getString("receiverId"));
    }

    @Test
    public void anEmojiTypedAfterALongTextIsDroppedWithoutACrash() throws Exception {
        ChatMsgActivity chat = Robolectric.buildActivity(ChatMsgActivity.class,
            new Intent().putExtra("uid", "2").putExtra("userName", "bob")).setup().get();
        EditText input = chat.sendMsgBox.getInputBox();
        // This builds 2999 copies of 'a'. The emoji is a surrogate pair of two chars: keeping all
        // of it would give a length of 3001, and keeping one half would give 3000, but the test
        // expects the length to stay 2999.
        input.setText(new String(new char[2999]).replace('\0', 'a'));
        input.setSelection(input.length());
        input.getText().append("\uD83D\uDE00");
        assertEquals(2999, input.length());
    }
}
