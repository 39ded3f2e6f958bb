/*
 * Covers the system settings screen and the feedback screen it opens. The first test fills the
 * disk cache with a 2 MiB file, checks the size label, clears the cache, switches the language
 * stored in GsPreferences, and follows the feedback, QR code, privacy statement and open-source
 * notice entries. The second checks that empty feedback is refused and that filled feedback is
 * stored by the server, thanked and closes the screen.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ForumServer.await;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.main.ui.UserAgreenmentPolicyActivity;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;
import com.huawei.huaweiconnect.jdc.library.utils.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.discovery.Screens;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class SettingSystemActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    @Test
    public void theCacheIsClearedTheLanguageSavedAndTheEntriesOpenTheirPages() throws Exception {
        // This first instance is only created to get a context for the cache directory; the screen
        // that is checked is built after the file exists, so its size reading includes it.
        SettingSystemActivity screen = Robolectric.buildActivity(SettingSystemActivity.class).create().get();
        File cached = new File(FileUtils.getBaseDiskCacheDir(screen), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2 × 1024 × 1024 = 2097152 bytes, which the label shows as "2.0MB": megabytes of
            // 1048576 bytes, one decimal place.
            out.write(new byte[2 * 1024 * 1024]);
        }
        screen = Robolectric.buildActivity(SettingSystemActivity.class).setup().get();
        // The lambdas below need an effectively final reference, and screen is reassigned above.
        SettingSystemActivity settings = screen;
        await(() -> "2.0MB".equals(settings.cacheSizeView.getText().toString()));
        assertEquals("2.0MB", screen.cacheSizeView.getText().toString());

        screen.viewClearCache.performClick();
        Screens.tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> "0.0MB".equals(settings.cacheSizeView.getText().toString()));
        // Clearing deletes the file itself, not just the label: the size drops to "0.0MB" and the
        // file is gone.
        assertFalse(cached.exists());

        screen.viewSwitchLan.performClick();
        AlertDialog language = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // List position 1 is stored under "lang" as 2; the default of 0 in the read below means an
        // unsaved choice fails the check.
        language.getListView().performItemClick(null, 1, 1);
        Screens.tap(language.getButton(DialogInterface.BUTTON_POSITIVE));
        // The positive button's handling runs on the main looper and must finish before the
        // preference is read.
        ShadowLooper.idleMainLooper();
        assertEquals(2, new GsPreferences(screen).getInt("lang", 0));

        screen.viewSuggest.performClick();
        assertEquals(SettingSuggestActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.viewQRcode.performClick();
        assertEquals(SettingQrCodeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The privacy entry is reached by id, and its intent carries "privacy_statement" as its
        // type extra.
        screen.findViewById(R.id.tv_privacy).performClick();
        Intent privacy = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserAgreenmentPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("privacy_statement", privacy.getStringExtra("type"));

        screen.viewOpenSource.performClick();
        Intent notice = shadowOf(screen).getNextStartedActivity();
        // The notice intent is built into BaseWebViewActivity to check which page its WebView
        // loads, here a bundled asset.
        BaseWebViewActivity page = Robolectric.buildActivity(BaseWebViewActivity.class, notice).setup().get();
        WebView web = page.getWebView();
        assertEquals("file:///android_asset/openSourceNotice.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
        server.signIn(7, "tess");
        SettingSuggestActivity screen = Robolectric.buildActivity(SettingSuggestActivity.class).setup().get();
        com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar bar = screen.findViewById(R.id.titleBar);

        Screens.tap(bar.getRightTextButton());
        // The right title button with an empty input only raises the toast; nothing is sent.
        assertEquals("Please enter your feedback", ShadowToast.getTextOfLatestToast());

        screen.replyInput.setText("Dark mode, please");
        Screens.tap(bar.getRightTextButton());
        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("Dark mode, please", server.table("suggestions").get(0).getString("content"));
        // The latest toast after sending is the thanks, shown as the screen closes.
        assertEquals("Thank you for the feedback", ShadowToast.getTextOfLatestToast());
    }
}
