/*
 * Exercises the collection list, its domain filter popup, and the collection topic screen against
 * seeded domains, categories and collections. A filter is chosen by tapping a row in the popup's
 * tree and takes effect only on confirm, which reloads the adapter through the server. A picked
 * collection starts CollectionTopicListActivity, which the test builds from the captured intent
 * and then subscribes to. The second test checks that a choice cancelled in the popup is dropped
 * and the last confirmed domain is kept. The third shows the server's error text for an unknown
 * collection id.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.ui;

import static app.discovery.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.CollectionEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.discovery.PlatformBitmapFactory;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlatformBitmapFactory.class)
public class CollectionListActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    /**
     * Scans only the direct children of the filter tree for the one whose tv_title text equals
     * name; children without a tv_title are skipped. A missing filter fails with an AssertionError
     * naming it, rather than a NullPointerException at the click.
     */
    private static View row(ViewGroup tree, String name) {
        for (int i = 0; i < tree.getChildCount(); i++) {
            TextView title = tree.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null && name.contentEquals(title.getText())) {
                return tree.getChildAt(i);
            }
        }
        throw new AssertionError("no filter " + name);
    }

    @Test
    public void aDomainFilterNarrowsTheCollectionsAndOneIsOpenedAndSubscribed() throws Exception {
        server.signIn(7, "alice");
        server.table("domains").add(new JSONObject().put("did", "1").put("name", "Cloud"));
        server.table("domains").add(new JSONObject().put("did", "2").put("name", "Network"));
        server.table("collectionCategories").add(new JSONObject().put("categoryId", "11").put("categoryName", "Cases"));
        // Collection 401 is in domain 1 and 402 in domain 2, both in category 11. Only 402 carries
        // a topic list, with one topic, which later becomes the single row of the collection
        // screen.
        server.table("collections").add(new JSONObject().put("collectionId", "401").put("collectionTitle", "Cloud migration")
            .put("domainId", "1").put("categoryId", "11").put("creator", "bob").put("uid", "8").put("createTime", "2026-01-02"));
        server.table("collections").add(new JSONObject().put("collectionId", "402").put("collectionTitle", "Wi-Fi 6 tips")
            .put("domainId", "2").put("categoryId", "11").put("creator", "bob").put("uid", "8").put("createTime", "2026-02-03")
            .put("topicList", new JSONArray().put(new JSONObject().put("topicId", 9001).put("topicTitle", "Roaming between APs"))));

        CollectionListActivity list = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        // Both collections are listed before any filter is applied.
        assertTrue(ForumServer.await(() -> list.adapter.getCount() == 2));
        tap(list.titleBar.getRightButton());
        assertTrue(list.popupWindow.isShow());
        // Picking "Network" (did 2) only marks it; nothing reloads until the confirm below.
        row(list.popupWindow.typeTreeLayout, "Network").performClick();
        list.popupWindow.tv_confirm.performClick();
        // After the confirm the reload returns only the domain-2 collection, so the count drops
        // from 2 to 1.
        assertTrue(ForumServer.await(() -> list.adapter.getCount() == 1));
        assertEquals("Wi-Fi 6 tips", ((CollectionEntity) list.adapter.getItem(0)).getCollectionTitle());

        // A freshly inflated view for position 0 is passed in, so the click needs no layout. The
        // started intent is captured rather than launched, which is why the next screen is built
        // by hand.
        list.dataListView.performItemClick(list.adapter.getView(0, null, list.dataListView), 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(CollectionTopicListActivity.class.getName(), open.getComponent().getClassName());
        // not laid out: the topic rows (home's TopicListAdapter) relayout on every layout pass
        CollectionTopicListActivity collection = Robolectric.buildActivity(CollectionTopicListActivity.class, open)
            .create().start().resume().get();
        // The one row is the single topic of collection 402, fetched with the id carried in the
        // intent.
        assertTrue(ForumServer.await(() -> collection.adapter.getCount() == 1));
        assertEquals("Wi-Fi 6 tips", collection.titleBar.getTitleText().getText().toString());
        collection.describeView.performClick();
        // Subscribing is asynchronous; the toast proves the server answered, and the subscriptions
        // table then holds the id as the string "402".
        assertTrue(ForumServer.await(() -> ShadowToast.showedToast(collection.getString(R.string.collection_subscribe_success))));
        assertEquals("402", server.table("subscriptions").get(0).getString("collectionId"));
    }

    @Test
    public void aCancelledFilterChoiceIsNotAppliedOnTheNextConfirm() throws Exception {
        // Same fixture without categories or topics; only the domain filter matters here.
        server.signIn(7, "alice");
        server.table("domains").add(new JSONObject().put("did", "1").put("name", "Cloud"));
        server.table("domains").add(new JSONObject().put("did", "2").put("name", "Network"));
        server.table("collections").add(new JSONObject().put("collectionId", "401").put("collectionTitle", "Cloud migration")
            .put("domainId", "1").put("creator", "bob").put("uid", "8").put("createTime", "2026-01-02"));
        server.table("collections").add(new JSONObject().put("collectionId", "402").put("collectionTitle", "Wi-Fi 6 tips")
            .put("domainId", "2").put("creator", "bob").put("uid", "8").put("createTime", "2026-02-03"));

        CollectionListActivity list = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        assertTrue(ForumServer.await(() -> list.adapter.getCount() == 2));
        tap(list.titleBar.getRightButton());
        row(list.popupWindow.typeTreeLayout, "Network").performClick();
        list.popupWindow.tv_confirm.performClick();
        assertTrue(ForumServer.await(() -> list.adapter.getCount() == 1));

        tap(list.titleBar.getRightButton());
        row(list.popupWindow.typeTreeLayout, "Cloud").performClick();
        // Cancel closes the popup with "Cloud" ticked but not confirmed.
        list.popupWindow.tv_cancel.performClick();
        tap(list.titleBar.getRightButton());
        // When the popup reopens, the tick marker is still on "Network", so cancelling reverted
        // the pending pick to the confirmed one.
        assertEquals(View.VISIBLE, row(list.popupWindow.typeTreeLayout, "Network").findViewById(R.id.iv_move_reply).getVisibility());
        list.popupWindow.tv_confirm.performClick();
        // domainId stays "2", not "1": the cancelled "Cloud" choice never reached the field the
        // reload uses.
        assertEquals("2", list.domainId);
        assertTrue(ForumServer.await(() -> list.adapter.getCount() == 1));
        assertEquals("Wi-Fi 6 tips", ((CollectionEntity) list.adapter.getItem(0)).getCollectionTitle());
    }

    @Test
    public void anUnknownCollectionShowsTheServersError() throws Exception {
        server.signIn(7, "alice");
        // Id 999 matches no seeded collection.
        CollectionTopicListActivity collection = Robolectric.buildActivity(CollectionTopicListActivity.class,
            new Intent().putExtra("collectionId", "999")).setup().get();
        // The server's own message is shown verbatim as a toast.
        assertTrue(ForumServer.await(() -> ShadowToast.showedToast("no such collection")));
        // The topic list stays empty.
        assertEquals(0, collection.adapter.getCount());
    }
}
