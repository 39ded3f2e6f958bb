/*
 * Checks that the recommend sub-tab loads the server's recommendation page and that the page's
 * JavaScript bridge calls open the right screens. The test fetches the page HTML itself and pulls
 * the argument of each bridge call out of it with bridgeCall. It passes that JSON straight to the
 * fragment's bridge methods, then reads the intent each one starts.
 */
package app.forum.mobile.client.business.square.recommend;

import static app.home.fragment.HomeFragmentTest.group;
import static app.home.fragment.HomeFragmentTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceTopicListActivity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {
    @Rule
    public final ForumServer server = new ForumServer();

    /** The data that the page hands to one of the bridge's methods. */
    private static String bridgeCall(String page, String method) {
        // The lazy group captures up to the first "))" that follows JSON.stringify(. The assertion
        // fails the test when the page makes no call to that method.
        Matcher call = Pattern.compile("android\\." + method + "\\(JSON\\.stringify\\((.*?)\\)\\)").matcher(page);
        assertTrue(call.find());
        // Entities are undone with &amp; last, so an escaped entity such as &amp;quot; ends as the
        // text &quot; rather than as a quote.
        return call.group(1).replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">")
            .replace("&amp;", "&");
    }

    @Test
    public void theRecommendPageOpensItsTopicsAndGroups() throws Exception {
        server.signIn(7, "Ann");
        group(server, "200029", new String[0], "Dark mode", "0", 8);
        RecommendFragment recommend = home(1).recommondFragment;
        String url = shadowOf(recommend.webView).getLastLoadedUrl();
        assertEquals(server.url() + "/jdc/recommendationPage?visitType=Android", url);
        String page;
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // page as one token.
            page = in.useDelimiter("\\A").next();
        }
        recommend.ToTopicDetail(bridgeCall(page, "ToTopicDetail"));
        Intent topic = shadowOf(recommend.getActivity()).getNextStartedActivity();
        assertEquals(BBSTopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("Dark mode", ((TopicEntity) topic.getParcelableExtra("topicData")).getTopicTitle());
        // The topic's id must be the tid that HomeFragmentTest.group gave the group's only topic.
        assertEquals(server.table("topics").get(0).optInt("tid"), ((TopicEntity) topic.getParcelableExtra("topicData")).getTopicId());
        recommend.ToGroupLink(bridgeCall(page, "ToGroupLink"));
        Intent group = shadowOf(recommend.getActivity()).getNextStartedActivity();
        assertEquals(GroupSpaceTopicListActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("200029", ((GroupSpace) group.getParcelableExtra("groupspace")).getGroupSpaceId());
    }
}
