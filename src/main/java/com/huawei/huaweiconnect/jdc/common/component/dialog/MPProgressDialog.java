/*
 * Shows a spinner or a horizontal bar with a text line beneath it. The layout replaces the one
 * MPDialog built, because setContentView is called again after the super constructor. setTitleText
 * is rerouted into the progress text, and setMax, getProgress and setProgress act on whichever bar
 * is current.
 */
package com.huawei.huaweiconnect.jdc.common.component.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The app's progress dialog: a spinner, or a bar with its progress text
 * (PROGRESS_STYLE_SPINNER / PROGRESS_STYLE_HORIZONTAL).
 */
public class MPProgressDialog extends MPDialog implements IProgressDialog {
    private final LinearLayout root;
    private ProgressBar progressBar;
    private final TextView progressTextView;
    private String progressText = "";

    public MPProgressDialog(Context context, int progressStyle) {
        super(context);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        progressTextView = new TextView(context);
        progressTextView.setGravity(Gravity.CENTER);
        // root and progressTextView must already exist here, since setProgressStyle fills one with
        // the other.
        setProgressStyle(progressStyle);
        // This replaces the title, body and button layout installed by the super constructor, so
        // only the progress views appear.
        setContentView(root);
    }

    @Override
    public void setProgressStyle(int style) {
        // Carries max and progress over from the current bar, or uses 100 and 0 on the first call.
        // A horizontal bar at 40 of 100 restyled as horizontal keeps 40 of 100. The spinner branch
        // does not apply the carried values.
        int max = progressBar == null ? 100 : progressBar.getMax();
        int progress = progressBar == null ? 0 : progressBar.getProgress();
        root.removeAllViews();
        if (style == PROGRESS_STYLE_HORIZONTAL) {
            progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(max);
            progressBar.setProgress(progress);
            root.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            progressBar = new ProgressBar(getContext());
            root.addView(progressBar);
        }
        // Added last so the text always sits below the bar, whichever style was chosen.
        root.addView(progressTextView);
    }

    @Override
    public void setTitleText(CharSequence title) {
        // The title becomes the progress text; null becomes an empty string.
        setProgressText(title == null ? "" : title.toString());
    }

    @Override
    public String getProgressText() {
        return progressText;
    }

    @Override
    public void setProgressText(String text) {
        // getProgressText therefore never returns null.
        progressText = text == null ? "" : text;
        progressTextView.setText(progressText);
    }

    @Override
    public void setMax(int max) {
        progressBar.setMax(max);
    }

    @Override
    public int getProgress() {
        return progressBar.getProgress();
    }

    @Override
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
