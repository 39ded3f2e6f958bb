/*
 * Tests how a group's home page picks which themes to show. Using the HomeFragmentTest helpers, it
 * stores group 200029 with themes Cloud and AI, opens home tab 4, and waits for one topic title
 * and the theme tabs. It then taps add to start ChooseThemeActivity, deselects Cloud, and presses
 * done. Finally it checks the saved themes row and the result intent, and hands the result back to
 * the fragment, which reloads its tabs.
 */
package com.huawei.huaweiconnect.jdc.business.home.ui;

import static app.home.fragment.HomeFragmentTest.group;
import static app.home.fragment.HomeFragmentTest.home;
import static app.home.fragment.HomeFragmentTest.titles;
import static app.discovery.Screens.tap;
import static app.home.fragment.GroupTopicFragmentTest.themes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ForumServer.await;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.huawei.huaweiconnect.jdc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.home.fragment.GroupTopicFragment;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class ChooseThemeActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    @Test
    public void theThemesKeptForAGroupAreSavedAndShown() throws Exception {
        server.signIn(7, "Ann");
        group(server, "200029", new String[] {"Cloud", "AI"}, "Faster sync", "21", 8);
        GroupTopicFragment page = home(4).productSuggestionsFragment;
        // Uses ForumServer.await directly, so the clock is not moved on between looks as
        // GroupScreens.await does. The first theme tab comes before the group's two themes.
        assertTrue(await(() -> titles(page).size() == 1 && themes(page).equals(Arrays.asList("全部", "Cloud", "AI"))));
        page.getView().findViewById(R.id.iv_add).performClick();
        // The add button starts ChooseThemeActivity, and that intent is used to build it.
        Intent open = shadowOf(page.getActivity()).getNextStartedActivity();
        ChooseThemeActivity choose = Robolectric.buildActivity(ChooseThemeActivity.class, open).setup().get();
        // every theme starts chosen: leave Cloud out
        assertTrue(choose.labelsView.getChildAt(1).isSelected());
        choose.labelsView.getChildAt(1).performClick();
        // the bar's "Done"
        tap(((ViewGroup) ((ViewGroup) choose.labelsView.getParent()).getChildAt(0)).getChildAt(1));
        assertTrue(await(choose::isFinishing));
        // The server's themes row keeps only the remaining choice, as the typeIds string.
        assertEquals("22", server.table("themes").get(0).optString("typeIds"));
        Intent answer = shadowOf(choose).getResultIntent();
        // The result intent flags the change with "operated" set to true.
        assertTrue(answer.getBooleanExtra("operated", false));
        // back on the group's page, which asks the server again
        page.onActivityResult(100, Activity.RESULT_OK, answer);
        // After the reload the tabs no longer include Cloud.
        assertTrue(await(() -> themes(page).equals(Arrays.asList("全部", "AI"))));
    }
}
