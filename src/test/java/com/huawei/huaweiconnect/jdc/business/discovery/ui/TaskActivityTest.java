/*
 * Tests the task list, its award claim and the task details screen. Tasks are seeded for uid 7
 * through task(), and the user's server record is given one credit of value 5. The list's default
 * tab shows tasks with status "reward" and "ongoing", and tab 1 shows finished ones. Claiming a
 * reward-state task adds its value to the credit, shows a dialog with the task title and moves the
 * task to the finished tab. The details screen is refused by the server when its task is already
 * finished there, and shows no button for an ongoing task.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.TaskEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    /**
     * The signed-in user's server record; the credit change is read back through this same object,
     * so the server must update this instance.
     */
    private JSONObject me;

    /**
     * Each task belongs to uid 7 and is worth 10 toward credit "1". The row added to the server is
     * returned, so a test can change it after the screen has its copy.
     */
    private JSONObject task(String id, String title, String status) throws Exception {
        JSONObject task = new JSONObject().put("taskId", id).put("uid", 7).put("title", title).put("status", status)
            .put("description", title + ", then collect the award").put("award", "10 contribution").put("credit", "1").put("value", 10);
        server.table("tasks").add(task);
        return task;
    }

    /**
     * Reads the value of the first credit entry as a string: "5" at the start, "15" after one
     * claim.
     */
    private String coins() {
        return me.optJSONArray("creditlist").optJSONObject(0).optString("value");
    }

    @Before
    public void setUp() throws Exception {
        server.signIn(7, "alice");
        me = server.user("7").put("creditlist", new JSONArray().put(new JSONObject().put("creditId", "1")
            .put("name", "Contribution").put("value", "5")));
    }

    @Test
    public void aFinishedTaskGivesItsAwardAndMovesToTheFinishedTab() throws Exception {
        task("61", "Post your first topic", "reward");
        task("62", "Sign in seven days", "ongoing");
        task("63", "Join a group", "finished");
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        ListView list = tasks.findViewById(R.id.listview);
        // The list has header views, so they are subtracted. Of the three tasks only 61 (reward)
        // and 62 (ongoing) show on the default tab.
        assertTrue(ForumServer.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 2));

        ListAdapter rows = list.getAdapter();
        // Row order is not assumed: if task 61 is the first row after the headers its offset is 0,
        // otherwise it is the second and the offset is 1.
        int reward = ((TaskEntity) rows.getItem(list.getHeaderViewsCount())).getTaskId().equals("61") ? 0 : 1;
        View row = rows.getView(list.getHeaderViewsCount() + reward, null, list);
        assertEquals(tasks.getString(R.string.task_award_text), ((TextView) row.findViewById(R.id.bt_operate)).getText().toString());
        row.findViewById(R.id.bt_operate).performClick();
        // A claimed award shows a dialog titled with the task's title.
        assertTrue(ForumServer.await(() -> ForumServer.dialog(R.id.tv_title, "Post your first topic") != null));
        // 5 plus the task value 10 gives 15.
        assertEquals("15", coins());
        // The claimed task leaves the list, leaving only the ongoing one.
        assertTrue(ForumServer.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 1));

        ((TabLayout) tasks.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The finished tab now shows 63 and the just-claimed 61, so 2 rows.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
    }

    @Test
    public void aTaskDoneElsewhereIsRefusedOnItsDetails() throws Exception {
        JSONObject task = task("61", "Post your first topic", "reward");
        TaskEntity shown = new TaskEntity();
        shown.setTaskId("61");
        shown.setTitle("Post your first topic");
        shown.setStatus("reward");
        shown.setAward("10 contribution");
        // The screen is given an entity still saying "reward" while the server row now says
        // "finished", so any refusal can only come from the server.
        task.put("status", "finished");
        TaskDetailsActivity details = Robolectric.buildActivity(TaskDetailsActivity.class,
            new Intent().putExtra("data", shown)).setup().get();
        assertEquals("10 contribution", ((TextView) details.findViewById(R.id.tv_award)).getText().toString());
        details.findViewById(R.id.bt_operate).performClick();
        // The server's own message is shown as a toast.
        assertTrue(ForumServer.await(() -> ShadowToast.showedToast("the task can't be done now")));
        // Still 5: a refused claim adds nothing.
        assertEquals("5", coins());
    }

    @Test
    public void anOngoingTaskOpenedFromTheListOffersNoButton() throws Exception {
        task("62", "Sign in seven days", "ongoing");
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        ListView list = tasks.findViewById(R.id.listview);
        assertTrue(ForumServer.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 1));

        // A null view is allowed here; the position is the first row after the headers.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        TaskDetailsActivity details = Robolectric.buildActivity(TaskDetailsActivity.class,
            shadowOf(tasks).getNextStartedActivity()).setup().get();
        assertEquals("Sign in seven days", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
        // An ongoing task offers nothing to claim.
        assertFalse(details.findViewById(R.id.bt_operate).isShown());
    }
}
