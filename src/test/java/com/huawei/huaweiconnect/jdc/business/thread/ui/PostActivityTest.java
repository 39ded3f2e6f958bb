package com.huawei.huaweiconnect.jdc.business.thread.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import app.discovery.Screens;
import standin.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {
    @Rule
    public final ForumServer server = new ForumServer();

    /**
     * Null until open() runs; write() opens it on first use, so tests that pick a picture first
     * keep the same instance.
     */
    private PostActivity screen;

    @Before
    public void fillStore() throws Exception {
        TopicStore.fill(server);
    }

    /**
     * Builds the start intent with the one category both as the list and as the chosen type, so
     * the posted topic gets type id 31.
     */
    private void open() {
        TopicType cameras = new TopicType();
        cameras.setTypeid("31");
        cameras.setName("Cameras");
        ArrayList<TopicType> categories = new ArrayList<>();
        categories.add(cameras);
        Intent intent = new Intent(GroupSpaceApplication.getCtx(), PostActivity.class).putExtra("groupSpaceId", "300")
            .putExtra("postType", "group").putExtra("categories", categories).putExtra("categoryType", cameras);
        screen = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
    }

    /**
     * Sets title and content, then taps the title bar send button; a screen already opened by
     * openWithAPicture is reused, so its picked picture stays attached.
     */
    private void write(String title, String content) {
        if (screen == null) {
            open();
        }
        ((EditText) screen.findViewById(R.id.post_title_edit)).setText(title);
        ((EditText) screen.findViewById(R.id.post_content_edit)).setText(content);
        Screens.tap(screen.titleBar.getRightTextButton());
    }

    /** Opens the screen and picks a 40 by 30 picture, as the photo picker hands it back. */
    private void openWithAPicture() throws Exception {
        // The PNG is written into the app's cache directory so the picker reply can point at a
        // real file path.
        File image = new File(GroupSpaceApplication.getCtx().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> photos = new ArrayList<>();
        photos.add(image.getPath());
        open();
        // Request code 233 and the SELECTED_PHOTOS extra carry the picker's reply, here a list
        // holding the one file path.
        screen.onActivityResult(233, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
    }

    @Test
    public void postsATopicWithAnImageUploadedFirst() throws Exception {
        openWithAPicture();

        write("Night shots", "Which phone takes the best ones?");
        assertTrue(ForumServer.await(() -> screen.isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Index 1, because TopicStore.fill already stored topic 500 at index 0; the same holds for
        // the posts table below.
        JSONObject topic = server.table("topics").get(1);
        assertEquals("Night shots", topic.getString("title"));
        assertEquals("31", topic.getString("typeId"));
        String content = server.table("posts").get(1).getString("content");
        String url = server.table("attachments").get(0).getString("url");
        // The image markup is appended to the typed text using the uploaded address, not the local
        // file path.
        assertEquals("Which phone takes the best ones?[img]" + url + "[/img]", content);
        // the image as uploaded (compressed) is served at its address
        BufferedImage fetched = ImageIO.read(new URL(url));
        // Width and height survive the upload, 40 by 30 as drawn.
        assertEquals(40, fetched.getWidth());
        assertEquals(30, fetched.getHeight());
    }

    @Test
    public void aTopicWhoseImageIsRefusedIsNotSentWithoutItAndCanBeSentAgain() throws Exception {
        AtomicInteger uploads = new AtomicInteger();
        // Every upload call is counted and fails with code 3301, so the picture can never be
        // uploaded in this test.
        server.on(server.settings.getProperty("server").trim() + "?actionFlag=upload", call -> {
            uploads.incrementAndGet();
            throw new ForumServer.Fail(3301, "no space left");
        });
        openWithAPicture();

        write("Night shots", "Which phone takes the best ones?");
        // Waits for the one upload attempt and for submitFlags to drop back to false, which lets a
        // second tap through.
        assertTrue(ForumServer.await(() -> uploads.get() == 1 && !screen.submitFlags));
        // the user taps send again once the failure is known
        Screens.tap(screen.titleBar.getRightTextButton());
        // The second tap tries the upload again rather than sending the topic without the picture.
        assertTrue(ForumServer.await(() -> uploads.get() == 2 && !screen.submitFlags));
        // Size 1 means only topic 500 from TopicStore.fill is present, and the screen stays open.
        assertEquals(1, server.table("topics").size());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aVideoPickedAsAFileIsTakenForTheTopic() throws Exception {
        // Granted first so that a storage permission check does not stop the screen from reading
        // the picked video.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The file is not created here; only its path is compared with what the screen keeps.
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
        open();
        screen.findViewById(R.id.tv_video).performClick();
        // The click starts an activity for a result, and its intent is needed to send the reply
        // back.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Roots are cleared before and after the reply so FileProvider resolves paths against this
        // test's storage.
        forgetFileProviderRoots();
        try {
            shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        } finally {
            forgetFileProviderRoots();
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        // The screen keeps the canonical form of the path, so the expected value is canonical too.
        assertEquals(video.getCanonicalPath(), screen.getVideoPath());
    }

    /** A gallery app's provider: answers a video's file path and type for its plain content URI. */
    public static class Gallery extends ContentProvider {
        /**
         * Static and shared by every query; each test sets it before registering the provider.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, projection and selection, and answers one row with the stored path and
         * an mp4 type.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Video.Media.DATA, MediaStore.Video.Media.MIME_TYPE});
            rows.addRow(new Object[] {path, "video/mp4"});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            // Reports the same mp4 type for every URI.
            return "video/mp4";
        }

        /**
         * Writes are not supported: insert returns no URI, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aVideoPickedFromAGalleryIsTakenForTheTopic() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Gallery.path = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4").getPath();
        // Registers the provider under the authority used in the URI below, so the content
        // resolver routes the query to Gallery.
        Robolectric.setupContentProvider(Gallery.class, "gallery.example");
        open();
        screen.findViewById(R.id.tv_video).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK,
            new Intent().setData(Uri.parse("content://gallery.example/video/7")));
        assertNull(ShadowToast.getTextOfLatestToast());
        // The screen takes the path from the provider's DATA column, not from the content URI.
        assertEquals(Gallery.path, screen.getVideoPath());
    }

    @Test
    public void aTopicWithAnImageAndAVideoSendsTheVideo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Unlike the file-pick test, this one creates the file with fixed bytes, since the video
        // is uploaded when the topic is sent.
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // The picture is picked first, then the video, on the same screen instance.
        openWithAPicture();
        screen.findViewById(R.id.tv_video).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        forgetFileProviderRoots();
        try {
            shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        } finally {
            forgetFileProviderRoots();
        }

        write("Night shots", "Which phone takes the best ones?");
        assertTrue(ForumServer.await(() -> screen.isFinishing()));
        String clip = "";
        // Looks up the stored attachment named clip.mp4; clip stays empty if there is none.
        for (JSONObject attachment : server.table("attachments")) {
            if ("clip.mp4".equals(attachment.getString("name"))) {
                clip = attachment.getString("aid");
            }
        }
        // The post's attach field holds the video's attachment id alone, not the image's.
        assertEquals(clip, server.table("posts").get(1).getString("attach"));
    }

    /** FileProvider keeps its roots for the process, while Robolectric gives each test its own storage. */
    private static void forgetFileProviderRoots() throws Exception {
        // Reads FileProvider's static map named sCache; once it is cleared, FileProvider builds
        // its roots again on next use.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void aTopicWithoutTitleIsNotSent() throws Exception {
        // The empty title goes through write(), which opens the screen itself.
        write("", "Which phone takes the best ones?");
        String empty = screen.getString(R.string.bbs_tips_topic_title_empty);
        // This error is shown in a dialog's message view rather than as a toast.
        assertTrue(ForumServer.await(() -> ForumServer.dialog(android.R.id.message, empty) != null));
        // Only TopicStore's topic remains, so nothing was posted.
        assertEquals(1, server.table("topics").size());
    }

    /** Types into the template's row at the position, as the user does: a touch, then text. */
    private void fill(RecyclerView rows, int position, String text) {
        // getChildAt only counts rows that are laid out, so the list must be measured and laid out
        // before this, and the position must be on screen.
        EditText field = rows.getChildAt(position).findViewById(R.id.template_title_edit);
        // Event time, position and meta state are all zero; only the ACTION_UP action matters.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        field.setText(text);
    }

    @Test
    public void aCategoryWithATemplatePostsItsFieldsAndRequiresThem() throws Exception {
        // One required text field (component 0, isrequired 1) for category 31.
        server.table("templates").add(new JSONObject().put("typeId", "31").put("id", "model").put("name", "Model")
            .put("component", "0").put("isrequired", "1"));
        open();
        RecyclerView rows = screen.findViewById(R.id.template_container);
        // Two items: row 0 takes the title and row 1 the one template field.
        assertTrue(ForumServer.await(() -> rows.getAdapter().getItemCount() == 2));
        // 480 by 800 pixels fits both rows, so both exist as children for fill().
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        fill(rows, 0, "Night shots");
        Screens.tap(screen.titleBar.getRightTextButton());
        // With the field left empty, the toast is the field name followed by the not-empty text,
        // and nothing is posted.
        assertEquals("Model" + screen.getString(R.string.not_empty), ShadowToast.getTextOfLatestToast());

        fill(rows, 1, "P40");
        Screens.tap(screen.titleBar.getRightTextButton());
        assertTrue(ForumServer.await(() -> screen.isFinishing()));
        assertEquals("Night shots", server.table("topics").get(1).getString("title"));
        // The template field is posted in the content as its name, a colon and the value.
        assertEquals("Model: P40", server.table("posts").get(1).getString("content"));
    }

    @Test
    public void aRequiredFieldBelowTheShownRowsIsStillRequired() throws Exception {
        // Fields 1 to 10 are optional and field 11 is required; with the title row the list has 12
        // items.
        for (int i = 1; i <= 11; i++) {
            server.table("templates").add(new JSONObject().put("typeId", "31").put("id", "f" + i).put("name", "Field " + i)
                .put("component", "0").put("isrequired", i == 11 ? "1" : "0"));
        }
        open();
        RecyclerView rows = screen.findViewById(R.id.template_container);
        assertTrue(ForumServer.await(() -> rows.getAdapter().getItemCount() == 12));
        // Only 200 pixels tall, so field 11 is not laid out as a child and cannot be filled.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 200);
        fill(rows, 0, "Night shots");
        Screens.tap(screen.titleBar.getRightTextButton());
        // The required check still names Field 11, although that row was never on screen.
        assertEquals("Field 11" + screen.getString(R.string.not_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.table("topics").size());
    }
}
