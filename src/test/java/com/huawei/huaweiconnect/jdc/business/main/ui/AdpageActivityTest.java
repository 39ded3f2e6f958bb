/*
 * Tests the step after sign-in that shows the cached ad page or goes straight to MainActivity.
 * AdPageManager is a singleton, so each test drops its instance first. getAdvertisement fetches
 * the server's ads table, and gotoAdpageActivityOrMainActivity picks the next screen from what was
 * cached. With one ad, the ad page either runs its countdown or opens the tapped topic, and both
 * paths end in MainActivity; with no ads the start goes to MainActivity at once.
 */
package com.huawei.huaweiconnect.jdc.business.main.ui;

import static com.huawei.huaweiconnect.jdc.business.main.ui.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import adpage.AdPageManager;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class AdpageActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    @Before
    public void signIn() throws Exception {
        // Setting the instance to null makes getInstance build a fresh manager, so ads fetched in
        // an earlier test do not reach the no-ads test.
        AdPageManager.instance = null;
        server.signIn(7, "alice");
    }

    /** What the start does after sign-in, with the ads that MainActivity cached on an earlier run. */
    private AdpageActivity startWithAds() throws Exception {
        // The ad's tid 55 is what the ad page carries as its entity and what a tap opens as a
        // topic.
        server.table("ads").add(new JSONObject().put("tid", 55).put("title", "Summit").put("displayorder", 1)
            .put("imageUrl", server.url() + "/img/summit.png").put("begintime", 0).put("endtime", 0));
        // The choice reads the cached data, so the test waits for the fetch to fill it before
        // choosing.
        AdPageManager.getInstance().getAdvertisement();
        waitFor(() -> AdPageManager.getInstance().getData() != null);
        // A plain Activity serves as the launching screen, so the started intent can be read from
        // its shadow.
        Activity welcome = Robolectric.buildActivity(Activity.class).setup().get();
        AdPageManager.getInstance().gotoAdpageActivityOrMainActivity(welcome);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(AdpageActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AdpageActivity.class, next).setup().get();
    }

    @Test
    public void theCountdownEndsInMain() throws Exception {
        AdpageActivity ad = startWithAds();
        assertEquals(55, ad.entity.getTid());
        // Six seconds of main-looper time run the countdown to its end; the ad page then finishes
        // and starts MainActivity.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(ad.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTapOpensTheTopicOverMain() throws Exception {
        AdpageActivity ad = startWithAds();
        ad.adpageView.getAdImage().performClick();
        Intent topic = shadowOf(ad).getNextStartedActivity();
        assertEquals(BBSTopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(55, ((TopicEntity) topic.getParcelableExtra("topicData")).getTopicId());
        // The tap starts two screens in this order, the topic first and then MainActivity, so the
        // topic opens over main.
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void withoutAdsTheStartGoesToMain() throws Exception {
        AdPageManager.getInstance().getAdvertisement();
        // With an empty ads table, the test waits on getAdpages instead of getData before the
        // choice is made.
        waitFor(() -> AdPageManager.getInstance().getAdpages() != null);
        Activity welcome = Robolectric.buildActivity(Activity.class).setup().get();
        AdPageManager.getInstance().gotoAdpageActivityOrMainActivity(welcome);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
