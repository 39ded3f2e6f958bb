/*
 * Stands in for me.iwf.photopicker.PhotoPagerActivity of the PhotoPicker library (no longer served
 * by a registry), as the app had extended it: a full-screen picture pager (extras "photos" and
 * "current_item") with a close button and an operate button at the top, and the attachment state
 * its subclass reads (extras "status", "hasCheckAttachPrivilege", "attachId").
 */
package me.iwf.photopicker;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import me.iwf.photopicker.fragment.ImagePagerFragment;

public class PhotoPagerActivity extends FragmentActivity {
    public final static String EXTRA_CURRENT_ITEM = "current_item";
    public final static String EXTRA_PHOTOS = "photos";

    public ImagePagerFragment pagerFragment;

    public View operateButton;

    public int status;

    public int hasCheckAttachPrivilege;

    public String attachId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        status = extras.getInt("status");
        hasCheckAttachPrivilege = extras.getInt("hasCheckAttachPrivilege");
        attachId = extras.getString("attachId");

        pagerFragment = (ImagePagerFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (pagerFragment == null) {
            ArrayList<String> photos = extras.getStringArrayList(EXTRA_PHOTOS);
            pagerFragment = ImagePagerFragment.newInstance(photos == null ? new ArrayList<String>() : photos,
                    extras.getInt(EXTRA_CURRENT_ITEM, 0));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, pagerFragment).commitNow();
        }

        TextView close = topButton("\u2715", Gravity.TOP | Gravity.START);
        close.setOnClickListener(v -> finish());
        addContentView(close, close.getLayoutParams());
        TextView operate = topButton("\u22EF", Gravity.TOP | Gravity.END);
        addContentView(operate, operate.getLayoutParams());
        operateButton = operate;
    }

    private TextView topButton(String text, int gravity) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(0xFFFFFFFF);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        button.setGravity(Gravity.CENTER);
        button.setLayoutParams(new FrameLayout.LayoutParams(size, size, gravity));
        // drawn and touched above the pictures, which are added to the same content frame
        button.setElevation(size / 8f);
        return button;
    }
}
