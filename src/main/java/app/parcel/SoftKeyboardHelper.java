package app.parcel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Soft keyboard helpers. An instance keeps the activity's content above the keyboard: init()
 * resizes the content view to the visible part of the window whenever the keyboard opens or closes.
 */
public class SoftKeyboardHelper {
    private final Activity activity;

    private View contentChild;

    private int usableHeightPrevious;

    private int originalHeight;

    public SoftKeyboardHelper(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        contentChild = content.getChildAt(0);
        originalHeight = contentChild.getLayoutParams().height;
        contentChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChild();
            }
        });
    }

    private void resizeChild() {
        Rect visible = new Rect();
        contentChild.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.bottom - visible.top;
        if (usableHeight == usableHeightPrevious) {
            return;
        }
        int fullHeight = contentChild.getRootView().getHeight();
        ViewGroup.LayoutParams params = contentChild.getLayoutParams();
        // The keyboard is taken as open when it covers more than a quarter of the window.
        params.height = fullHeight - usableHeight > fullHeight / 4 ? usableHeight : originalHeight;
        contentChild.requestLayout();
        usableHeightPrevious = usableHeight;
    }

    /**
     * @return true when v is an input field and the touch is outside it, so the keyboard should
     *         close
     */
    public static boolean isHideInput(View v, MotionEvent ev) {
        if (!(v instanceof EditText)) {
            return false;
        }
        int[] location = {0, 0};
        v.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        return !(ev.getX() > left && ev.getX() < left + v.getWidth()
                && ev.getY() > top && ev.getY() < top + v.getHeight());
    }

    public static void hideSoftInput(View v) {
        if (v == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
