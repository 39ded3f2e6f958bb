/*
 * Shows one shared confirmation dialog built from a custom layout with a content text and a
 * confirm button. getInstance stores the context and creates the shared object, and show builds
 * the AlertDialog from that stored context on first use, then fills the text, sets what is visible
 * from title and type, wires the listeners and displays it. The built dialog and its views are
 * kept and reused across calls until reset clears them.
 */
package app.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;

/**
 * 对话框
 */

public class ConfirmDialog {

    /**
     * Overwritten by every getInstance call, but createDialog reads it only when no dialog is held
     * yet.
     */
    public static Context mContext;
    public static ConfirmDialog instance;

    public AlertDialog dialog;
    public TextView tvTitle, tvContent, tvConfirm;

    public interface ConfirmListener {

        void onConfirm();

        void onTouchOutSize();
    }

    /**
     * Returns null until the first show on that object builds the dialog, and again after reset.
     */
    public static AlertDialog getDialog(ConfirmDialog dialog) {
        return dialog.dialog;
    }

    /**
     * Keeps the title, content and confirm views in fields for show to fill; the cancel view is
     * hidden and held only locally.
     */
    private AlertDialog createDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.mjet_baseDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_dialog,
                null);
        tvTitle = (TextView) view.findViewById(R.id.dialog_title);
        tvContent = (TextView) view.findViewById(R.id.dialog_content);
        TextView tvCancel = (TextView) view.findViewById(R.id.dialog_cancel);
        tvConfirm = (TextView) view.findViewById(R.id.dialog_confirm);

        // The view is inflated without a parent, so its size is set here to wrap its content.
        view.setLayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
        tvTitle.setVisibility(View.GONE);
        builder.setView(view);
        AlertDialog dialog = builder.create();

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // A dim amount of zero leaves the screen behind the dialog undimmed.
            params.dimAmount = 0.0f;
            window.setAttributes(params);
        }
        tvCancel.setVisibility(View.GONE);
        return dialog;
    }

    /**
     * A dialog that is already built keeps the context it was built with, even when a different
     * context is passed here, until reset clears it.
     */
    public static ConfirmDialog getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            synchronized (ConfirmDialog.class) {
                instance = new ConfirmDialog();
            }
        }
        return instance;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void reset() {
        // This drops the dialog, its views and the context without dismissing the dialog, so a
        // screen that resets when it is destroyed is not kept alive; the next
        // getInstance(context).show() builds a new one from that context.
        dialog = null;
        tvTitle = null;
        tvContent = null;
        tvConfirm = null;
        mContext = null;
    }

    /**
     * 显示对话框
     *
     * @param type 区分不同的弹出框样式
     */
    public void show(String title, String strContent, String type, final ConfirmListener listener) {

        if (dialog == null) {
            dialog = createDialog();
        }

        // An empty or null title keeps its space as INVISIBLE, but type "0000" below sets it to
        // GONE and also removes the confirm button, leaving only the content.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.INVISIBLE);
        }

        if (type.equals("0000")) {
            tvConfirm.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
        } else {
            tvConfirm.setVisibility(View.VISIBLE);
        }

        tvContent.setText(strContent);

        // Listeners are replaced on each show. With a null listener a confirm click neither
        // notifies nor dismisses.
        tvConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                    dialog.dismiss();
                }
            }
        });

        // Runs on every dismissal, including the one after a confirm click, so confirming calls
        // onConfirm and then onTouchOutSize.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onTouchOutSize();
                }
            }
        });

        dialog.show();
    }
}
