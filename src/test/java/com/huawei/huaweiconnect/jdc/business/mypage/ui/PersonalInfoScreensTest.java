/*
 * Walks several profile screens against the ForumServer rule. Each test builds its activities in
 * Robolectric and hands each started intent to the next screen by hand. The avatar test goes from
 * the Me tab to the profile, to PersonalPhotoActivity, through album pick and crop, and then waits
 * for the uploaded picture. The other tests cover privacy choices saved on leaving, a phone change
 * confirmed by a texted code, a signature saved through InputActivity, and identity tags split
 * into chips. find() locates views inside dialogs and layouts for all of them.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ForumServer.await;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.InputActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewimage.MyZoomImageView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Arrays;

import app.discovery.Screens;
import app.mysetting.MySettingFragmentTest;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoScreensTest {
    @Rule
    public final ForumServer server = new ForumServer();

    /**
     * Depth-first search for the first view of the given type whose text matches; a null text
     * matches any view of that type. When text is given, the type must be a TextView or a
     * subclass, because the match casts to TextView.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void anAvatarPickedAndCroppedOnTheMeTabIsUploadedAndShown() throws Exception {
        server.signIn(7, "tess");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MySettingFragmentTest.Host tab = Robolectric.buildActivity(MySettingFragmentTest.Host.class).setup().get();
        // The photo click needs the signed-in member, which the fragment loads asynchronously.
        await(() -> tab.fragment.contactMember != null);
        tab.fragment.myaccount_photo.performClick();
        // Robolectric does not launch started activities, so the profile is built from the intent
        // the Me tab started.
        ContactPersonInfoActivity profile = Robolectric.buildActivity(ContactPersonInfoActivity.class,
            shadowOf(tab).getNextStartedActivity()).setup().get();
        profile.person_photo_line.performClick();
        Intent photo = shadowOf(profile).getNextStartedActivity();
        assertTrue(photo != null && PersonalPhotoActivity.class.getName().equals(photo.getComponent().getClassName()));
        PersonalPhotoActivity screen = Robolectric.buildActivity(PersonalPhotoActivity.class, photo).setup().get();
        Screens.tap(screen.titleBar.getRightButton());
        // The album entry of the photo popup starts the gallery pick that is answered below.
        Screens.tap(screen.photoWindow.findViewById(R.id.popwindow_album));
        // the gallery answers a picture; the crop app writes its cut where the app asks it to
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
            new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // Answering the gallery makes the screen start the crop intent, whose EXTRA_OUTPUT names
        // the file the crop is expected to fill.
        Intent crop = shadowOf(screen).getNextStartedActivity();
        try (FileOutputStream out = new FileOutputStream(crop.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath())) {
            // A 300-pixel-wide picture is written so the uploaded avatar can be told apart by
            // width from the plain 120-pixel one.
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());

        MyZoomImageView shown = PersonalPhotoActivity.zoomImage;
        // the new user's plain avatar is 120 pixels wide; the uploaded one, 300
        assertTrue(await(() -> shown.getmBitmap() != null && shown.getmBitmap().getWidth() == 300));
        // The shown image's URL must equal the userImageUrl the server stored, tying the displayed
        // picture to the upload.
        assertEquals(server.user("7").getString("userImageUrl"), shown.httpUrl);
    }

    @Test
    public void privacyChoicesAreShownAndSavedOnLeaving() throws Exception {
        server.signIn(7, "tess");
        server.user("7").put("company", "Example Ltd");
        // The stored choice for company is "1" before the screen opens.
        server.table("privacy").add(new JSONObject().put("uid", 7).put("type", "base_info").put("company", "1"));
        PrivacySettingActivity entries = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        entries.basicInfoView.performClick();
        Intent next = shadowOf(entries).getNextStartedActivity();
        PrivacySettingCommonActivity screen = Robolectric.buildActivity(PrivacySettingCommonActivity.class, next).setup().get();

        // companyView stays null until the privacy rows have loaded and the screen has built its
        // entries.
        await(() -> screen.companyView != null);
        assertTrue(find(screen.companyView, TextView.class, "Example Ltd") != null);
        screen.companyView.performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Picker index 2 appears as "Only me" and is saved below as "3".
        find(picker, NumberPicker.class, null).setValue(2);
        Screens.tap(find(picker, TextView.class, screen.getString(android.R.string.ok)));
        assertTrue(find(screen.companyView, TextView.class, "Only me") != null);

        // Leaving through the left title button is what sends the choices; nothing is saved while
        // the screen stays open.
        Screens.tap(screen.titleBar.getLeftButton());
        await(() -> "3".equals(server.table("privacy").get(0).optString("company")));
        assertEquals("3", server.table("privacy").get(0).optString("company"));
        // sex was never seeded, yet it is saved as "0", so leaving sends every entry and not only
        // the changed one.
        assertEquals("0", server.table("privacy").get(0).optString("sex"));
    }

    @Test
    public void thePhoneNumberChangesWithTheTextedCode() throws Exception {
        server.signIn(7, "tess");
        ModifyPhoneActivity screen = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        screen.tvAreaCode.performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker regions = find(picker, NumberPicker.class, null);
        // The region is chosen by its displayed label, so the test does not depend on where that
        // label sits in the list.
        regions.setValue(Arrays.asList(regions.getDisplayedValues()).indexOf("United Kingdom (+44)"));
        Screens.tap(find(picker, TextView.class, screen.getString(android.R.string.ok)));
        assertEquals("United Kingdom (+44)", screen.tvAreaCode.getText().toString());
        screen.etPhone.setText("13900000000");
        screen.btnCode.performClick();
        // messageId is set once the code request has been answered, and by then the server has
        // stored the texted code.
        await(() -> screen.messageId != null);
        JSONObject sms = server.table("sms").get(0);

        // Picks a code that cannot match: "000001" if the sent code is "000000", otherwise
        // "000000".
        screen.etCode.setText("000000".equals(sms.getString("code")) ? "000001" : "000000");
        screen.btSubmit.performClick();
        assertTrue(await(() -> ShadowToast.showedToast("verification code not correct")));
        // A wrong code only raises the toast; the screen stays open so the user can try again.
        assertEquals(false, screen.isFinishing());

        screen.etCode.setText(sms.getString("code"));
        screen.btSubmit.performClick();
        await(screen::isFinishing);
        assertEquals("13900000000", server.user("7").getString("phoneNumber"));
        // The stored area code "+44" is taken from the picked label "United Kingdom (+44)".
        assertEquals("+44", server.user("7").getString("areaCode"));
    }

    @Test
    public void theSignatureIsEditedAndSaved() throws Exception {
        server.signIn(7, "tess");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputActivity.class).putExtra("type", "signature")
            .putExtra("content", "Hello");
        InputActivity screen = Robolectric.buildActivity(InputActivity.class, intent).setup().get();
        // The right button is tapped once before the text changes and once after; the save checked
        // below follows the second tap.
        Screens.tap(screen.titleBar.getRightTextButton());
        screen.input.setText("Routers all day");
        Screens.tap(screen.titleBar.getRightTextButton());

        await(screen::isFinishing);
        // The screen hands RESULT_OK back to whoever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Routers all day", server.user("7").optString("personalSign"));
    }

    @Test
    public void identityTagsAreShownOneChipEach() {
        // The tags arrive as one comma-joined extra. "Expert,Moderator" gives two chips, kept in
        // their order, so the second reads Moderator.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentityActity.class).putExtra("identityTag", "Expert,Moderator");
        IdentityActity screen = Robolectric.buildActivity(IdentityActity.class, intent).setup().get();
        assertEquals(2, screen.fluidLayout.getChildCount());
        assertEquals("Moderator", ((TextView) screen.fluidLayout.getChildAt(1)).getText().toString());
    }
}
