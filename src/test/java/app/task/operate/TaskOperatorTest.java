/*
 * Checks TaskOperator.submitOperate for a task row belonging to the signed-in user. The first
 * submit of step "3" for task 91 marks the task finished, adds its value 5 to the matching credit
 * and reports SUBMIT_DATA_SUCCESS with the award text. A second submit reports SUBMIT_DATA_FAIL
 * and leaves the credit alone. Results reach a Handler on the main looper, which keeps a copy of
 * each message.
 */
package app.task.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.ForumServer;

/** A guided novice task (join a group, sign in) is done: the guide's screen reports step "3". */
@RunWith(RobolectricTestRunner.class)
public class TaskOperatorTest {
    @Rule
    public final ForumServer server = new ForumServer();

    @Test
    public void aGuidedStepFinishesTheTaskOnceAndGivesItsAward() throws Exception {
        server.signIn(7, "alice");
        // Credit id "2" matches the task's credit "2", so finishing the task raises this value
        // from "0" to "5".
        JSONObject coins = new JSONObject().put("creditId", "2").put("name", "Experience").put("value", "0");
        server.user("7").put("creditlist", new JSONArray().put(coins));
        server.table("tasks").add(new JSONObject().put("taskId", "91").put("uid", 7).put("title", "Join a group")
            .put("status", "ongoing").put("award", "5 experience").put("credit", "2").put("value", 5));
        List<Message> answers = new ArrayList<>();
        Handler screen = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy is kept because the original Message is recycled once handleMessage
                // returns.
                answers.add(Message.obtain(msg));
            }
        };
        TaskOperator operator = new TaskOperator(RuntimeEnvironment.getApplication(), screen);

        operator.submitOperate("91", "3");
        // Each submit yields two messages, and the second carries the outcome; the second submit's
        // outcome is therefore at index 3.
        assertTrue(ForumServer.await(() -> answers.size() == 2));
        assertEquals(TaskOperator.SUBMIT_DATA_SUCCESS, answers.get(1).what);
        assertEquals("5 experience", answers.get(1).getData().getString("award"));
        assertEquals("finished", server.table("tasks").get(0).getString("status"));
        // coins is the same object the server user holds, so the server's update shows in it
        // directly.
        assertEquals("5", coins.getString("value"));

        operator.submitOperate("91", "3");
        assertTrue(ForumServer.await(() -> answers.size() == 4));
        assertEquals(TaskOperator.SUBMIT_DATA_FAIL, answers.get(3).what);
        assertEquals("5", coins.getString("value"));
    }
}
