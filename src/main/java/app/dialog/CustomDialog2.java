/*
 * Builds an AlertDialog and shows it at once, with content that is either one or two layouts
 * inflated into a shared frame, or a content layout filled with one centered text row per tip.
 * Each constructor keeps the dialog, its window and the inflated root, then finds the title view
 * through the window, so setTitle, findViewById and getCenterLayout act on the dialog already on
 * screen.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.task.entity.TipEntity;

import java.util.List;

public class CustomDialog2 {
    public Context context;
    public AlertDialog dialog;
    public Window window;
    public View dialogview;

    /**
     * Searches the whole dialog window, not only dialogview.
     */
    public View findViewById(int id) {
        return this.window.findViewById(id);
    }

    public TextView titleView;
    
    public CustomDialog2(Context context, int alertDialogLayoutId){
        this.context = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        dialogview = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
        // Because a root is passed, the layout is attached to the frame and inflate returns the
        // frame, so dialogview stays the outer alert_dialog view.
        dialogview = LayoutInflater.from(context).inflate(alertDialogLayoutId, (ViewGroup) dialogview);
        builder.setView(dialogview);
        dialog = builder.create();
        // Shown before the window is read, so the title lookup below runs against the installed
        // content.
        dialog.show();
        window = dialog.getWindow();
        // Null if no inflated layout has an R.id.title view; setTitle relies on it.
        titleView = (TextView) window.findViewById(R.id.title);
    }
    
    public CustomDialog2(Context context, int titleLayoutId, int alertDialogLayoutId){
        this.context = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        dialogview = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
        dialogview = LayoutInflater.from(context).inflate(titleLayoutId, (ViewGroup) dialogview);
        // The title layout goes into the frame first and this layout after it, so they stack in
        // that order.
        dialogview = LayoutInflater.from(context).inflate(alertDialogLayoutId, (ViewGroup) dialogview);
        builder.setView(dialogview);
        dialog = builder.create();
        dialog.show();
        window = dialog.getWindow();
        titleView = (TextView) window.findViewById(R.id.title);
    }
    
    public CustomDialog2(Context context, List<TipEntity> alertContents){
        this.context = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        dialogview = LayoutInflater.from(context).inflate(R.layout.alert_dialog_content, null);
        LinearLayout ll_content = dialogview.findViewById(R.id.ll_content);
        // A null or empty list leaves ll_content without rows.
        if (alertContents != null && alertContents.size() > 0){
            for (TipEntity content : alertContents){
                TextView tipView = new TextView(context);
                tipView.setText(content.getContent());
                tipView.setPadding(0, 10, 0, 10);
                // Pixel size is the dimension truncated plus 1, e.g. 16.5px gives 16 + 1 = 17px;
                // padding above is 10 raw pixels, as is padding below.
                tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (context.getResources().getDimension(R.dimen.normall_16_sp)) + 1);
                tipView.setGravity(Gravity.CENTER_HORIZONTAL);
                ll_content.addView(tipView);
            }
        }
        builder.setView(dialogview);
        dialog = builder.create();
        dialog.show();
        window = dialog.getWindow();
        titleView = (TextView) window.findViewById(R.id.title);
    }
    
    public CustomDialog2 setTitle(int titleId){
        titleView.setText(titleId);
        return this;
    }
    public CustomDialog2 setTitle(String title){
        titleView.setText(title);
        return this;
    }
    
    /**
     * Must be set by the caller before getCenterLayout, whose lookup is limited to dialogview.
     */
    public int centerLayoutId;
    public View getCenterLayout(){
        return dialogview.findViewById(centerLayoutId);
    }
    
    public void dismiss(){
        dialog.dismiss();
    }
    
    public Window getWindow(){
        return window;
    }
}
