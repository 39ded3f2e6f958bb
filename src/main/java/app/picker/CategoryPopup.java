/*
 * Builds a full-width drop-down PopupWindow that lists TopicType names as single-select labels and
 * reports which one was tapped. The constructor inflates the content view right away, so setDatas
 * can fill the labels view as soon as the popup exists. setOnCategoryClickListener may be called
 * before or after setDatas, because the click handler reads the listener field only when a label
 * is tapped. show anchors the window under a view, and reset empties the list and the label views.
 */
package app.picker;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicType;
import com.huawei.huaweiconnect.jdc.business.widget.CategoryTab;
import com.huawei.huaweiconnect.jdc.business.widget.CustomLabelsView;
import com.huawei.huaweiconnect.jdc.business.widget.LabelItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CategoryPopup
{
    
    /**
     * Static, so each new CategoryPopup replaces the activity held for all instances; init reads
     * it once to get the inflater.
     */
    public static WeakReference<Activity> weakReference;
    
    public PopupWindow popupWindow;
    
    public View rootView;
    
    public CustomLabelsView labelsView;
    
    /**
     * Copy of the last list passed to setDatas. The labels are built from this copy, while clicks
     * look items up in the caller's list.
     */
    public List<TopicType> datas = new ArrayList<>();
    
    public OnCategoryClickListener onCategoryClickListener;
    
    public CategoryPopup(Activity activity)
    {
        weakReference = new WeakReference<>(activity);
        init();
    }
    
    private void init()
    {
        popupWindow = new PopupWindow();
        rootView = LayoutInflater.from(weakReference.get()).inflate(R.layout.product_pop_layout, null);
        labelsView = (CustomLabelsView) rootView.findViewById(R.id.labels);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setContentView(rootView);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x00000);
        popupWindow.setBackgroundDrawable(dw);
    }
    
    public PopupWindow getPopupWindow()
    {
        return popupWindow;
    }
    
    public void reset()
    {
        datas.clear();
        if (labelsView != null)
        {
            labelsView.removeAllViews();
        }
    }
    
    public CategoryPopup setDatas(final CategoryTab categoryTab, final List<TopicType> topicTypes, int categoryPosition)
    {
        datas.clear();
        datas.addAll(topicTypes);
        labelsView.setSelectType(CustomLabelsView.SelectType.SINGLE);
        labelsView.setOnLabelClickListener(new CustomLabelsView.OnLabelClickListener()
        {
            @Override
            public void onLabelClick(TextView label, Object data, int position)
            {
                // The window closes on any label tap, even when no listener is set. position
                // indexes the topicTypes argument, which held the same items as datas when
                // setDatas ran.
                popupWindow.dismiss();
                if (onCategoryClickListener != null)
                {
                    TopicType topicType = topicTypes.get(position);
                    onCategoryClickListener.onCategoryClick(categoryTab, position, topicType);
                }
            }
            
            // The LabelItem overload does nothing; only the TextView form acts on taps.
            @Override
            public void onLabelClick(LabelItem labelItem, List<TopicType> topicTypes, int position)
            {
            }
        }
        
        );
        
        // Each label shows its TopicType's name. setTextSelects then marks categoryPosition as
        // chosen, so 0 highlights the first name.
        labelsView.setTextLabels(datas, (label, position, topicType) -> topicType.getName());
        labelsView.setTextSelects(categoryPosition);
        return this;
    }
    
    public CategoryPopup setOnCategoryClickListener(OnCategoryClickListener onCategoryClickListener)
    {
        this.onCategoryClickListener = onCategoryClickListener;
        return this;
    }
    
    public PopupWindow show(View root)
    {
        // Places the window below root, starting at its left edge; the same PopupWindow is
        // returned so the caller can dismiss it.
        popupWindow.showAsDropDown(root);
        return popupWindow;
    }
    
    public interface OnCategoryClickListener
    {
        void onCategoryClick(CategoryTab categoryTab, int pos, TopicType topicType);
    }
}
