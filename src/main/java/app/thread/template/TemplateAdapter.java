/*
 * Adapts a list of template fields into RecyclerView rows, each a label plus an EditText, and
 * collects what the user types. Text is kept in etTextAry keyed by row position, so it survives
 * view recycling and is restored on bind. One shared textWatcher writes under etFocusPos, which
 * the focus and touch listeners update. getTemplate turns the stored text into a map from field id
 * to text. verfify checks required fields and emoji before the caller submits. The last row uses
 * its own view type and is given a taller edit box.
 */
package app.thread.template;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TemplateSingleEntity;

import app.bbs.topic.detail.PostInputPanel;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.utils.DensityUtil;
import text.richhtml.HtmlRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TemplateAdapter extends RecyclerView.Adapter {
    public final Context           context;
    /**
     * Static, so each new adapter overwrites it. TemplateViewHolder reads it to size the last row.
     */
    public static int      screenHeight;
    public InputMethodManager      inputMethodManager;
    public PostInputPanel          replyHepler;
    /**
     * Maps row position to typed text. Rows never typed into have no entry.
     */
    public SparseArray<String>     etTextAry     = new SparseArray<String>();
    /**
     * Position of the last touched or focused row. The shared textWatcher stores text under this key,
     * whichever row actually changed. Starts at 0.
     */
    public int                     etFocusPos;
    public List<TemplateSingleEntity> dataList       = new ArrayList<>();
    /**
     * Filled as rows are bound and completed from dataList in verfify. Insertion order decides
     * which missing field is reported first.
     */
    public Set<Integer> required = new LinkedHashSet<>();

    public TemplateAdapter(Context cxt,List<TemplateSingleEntity> list,  PostInputPanel replyHepler) {
        this.context = cxt;
        this.replyHepler = replyHepler;

        WindowManager windowManager = (WindowManager)cxt.getSystemService(Context.WINDOW_SERVICE);
        // Screen height in pixels. For example, 1920 makes the last row's box 960 px tall.
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        inputMethodManager = (InputMethodManager)cxt.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null list is replaced by an empty one. Otherwise the caller's list is used directly,
        // so clear and setData also change it.
        if(null == list){
            dataList = new ArrayList<>();
        } else {
            dataList = list;
        }
    }

    /**
     * Returns true at the first stored text that HtmlRenderer reports as containing emoji.
     */
    private boolean checkInvalidChar() {
        for (int pos = 0; pos < etTextAry.size(); pos++) {
            int key = etTextAry.keyAt(pos);
            String s = etTextAry.get(key);
            if (HtmlRenderer.containsEmojiCharacter(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 清空内容
     */
    public void clear(){
        dataList.clear();
        etTextAry.clear();
        required.clear();
        notifyDataSetChanged();
    }
    public List<TemplateSingleEntity> getDataList(){
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The last row always gets type 2. Other rows get 0 when component is "0" and 1 for
        // anything else. For example, components "0","1","0" give types 0,1,2.
        if(position != dataList.size()-1){
            if(!dataList.get(position).getComponent().equals("0")){
                return 1;
            }
            return 0;
        } else{
            //最后一项：加大edittext的高度
            return 2;
        }
    }

    /**
     * Keys of etTextAry are positions, so each stored text goes to whatever entity currently sits
     * at that index. A null text is skipped. Two entities with the same id would share one key,
     * and the later position wins.
     */
    public Map<String, String> getTemplate() {
        Map<String,String> map = new HashMap<String,String>();
        for (int pos = 0; pos < etTextAry.size(); pos++) {
            int key = etTextAry.keyAt(pos);
            String s = etTextAry.get(key);
            TemplateSingleEntity e = dataList.get(etTextAry.keyAt(pos));
            if(s != null){
            	map.put(e.getId(), s);
            }
        }
        return map;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final TemplateViewHolder templateViewHolder = (TemplateViewHolder) holder;
        final TemplateSingleEntity singleEntity = dataList.get(position);
        templateViewHolder.textView.setText(singleEntity.getName());
        final EditText editText = templateViewHolder.editText;
        // The text is restored before the watcher is attached, so this setText does not store
        // anything itself.
        editText.setText(etTextAry.get(position));
        editText.setHint(singleEntity.isrequired() ? R.string.template_requried : R.string.template_optional);
        if(singleEntity.isrequired()){
        	// Records required rows as they are bound. verfify adds the rest.
        	required.add(position);        	
        }

        // Moves the cursor to the end only in the row last focused or touched.
        if (etFocusPos == position) {
            editText.setSelection(editText.getText().length());
        }
        // 监听文字框
        editText.addTextChangedListener(textWatcher);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    etFocusPos = position;
                }
            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
            	
        		// When the text can scroll, the parent is stopped from stealing the gesture so the
        		// EditText scrolls itself. ACTION_UP below lifts this again.
        		if (canVerticalScroll(editText)) { //内容可滚动时，禁止父控件拦截触摸事件
        			view.getParent().requestDisallowInterceptTouchEvent(true);
        		}
                final int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                	view.getParent().requestDisallowInterceptTouchEvent(false);
                    // Later text changes are now stored under this row. The four panels passed to
                    // replyHepler are all set to GONE and adding is turned off.
                    etFocusPos = position;
                    replyHepler.setViewpagerVisibility(View.GONE, View.GONE,View.GONE, View.GONE);
                    replyHepler.setCanAddOperate(false);
                    replyHepler.setControlVisibility();
                }
                // Returning false lets the EditText still handle the touch, such as focus and
                // cursor placement.
                return false;
            }
        });
    }
    

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type inflates the same layout. The view type only changes layout parameters in
        // TemplateViewHolder.
        return new TemplateViewHolder(View.inflate(context, R.layout.item_template_01, null), viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        final TemplateViewHolder templateViewHolder = (TemplateViewHolder) holder;
        EditText editText = templateViewHolder.editText;
        // Each bind adds the shared watcher, so removing it here keeps a reused EditText from
        // holding it more than once.
        editText.removeTextChangedListener(textWatcher);
    }


    /**
     * Stored text and required positions are left as they are, still keyed by position.
     */
    public void setData(ArrayList<TemplateSingleEntity> list){
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Required rows are checked first, bound rows in bind order and then the rest in list order,
     * and the first empty one stops the check.
     * Then all stored text is checked for emoji. Duration 0 is Toast.LENGTH_SHORT.
     */
    public boolean verfify(){
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isrequired()) {
                required.add(i);
            }
        }
        for (int p : required) {
            // isEmpty treats a row never typed into (null) and "" alike, while text made only of
            // spaces passes. For example, with required rows 0 and 2 and text only at 0, row 2's
            // name plus the not_empty string is shown.
            if(TextUtils.isEmpty(etTextAry.get(p) )){
                Toast.makeText(context, dataList.get(p).getName() + context.getString(R.string.not_empty), Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        if(checkInvalidChar()){
            Toast.makeText(context, R.string.bbs_tips_content_unknow_unsupported_character , Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each change replaces the whole stored string. An emptied field stores "" rather than
            // removing the key.
            etTextAry.put(etFocusPos, s.toString());
        }
    };

    /**
     * Reports whether the content is taller than the visible area and not at a limit. For example,
     * a layout height of 300 and a box of 200 with 20+20 padding give an extent of 160 and a
     * difference of 140. At scrollY 0 the result is true because 0 < 139. If the content fits, the
     * difference is 0 or negative and the result is false.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() -editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        if(scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    public static class TemplateViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public EditText editText;
        public LinearLayout container;
        public TemplateViewHolder(View itemView, int viewType) {
            super(itemView);
            editText = (EditText)itemView.findViewById(R.id.template_title_edit);
            textView = (TextView)itemView.findViewById(R.id.template_title);
            container = (LinearLayout)itemView.findViewById(R.id.ll_container);

            // Case 2 falls through into case 1, so the last row is made tall and then gets the
            // multi-line layout.
            switch (viewType){
                case 2: //底部，之后按多行处理
                    ViewGroup.LayoutParams params = editText.getLayoutParams();
                    params.height = TemplateAdapter.screenHeight / 2;
                    editText.setLayoutParams(params);
                case 1: //多行
	            	container.setOrientation(LinearLayout.VERTICAL);
	                LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) textView.getLayoutParams();
	                lp2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
	                // 5 dp is converted to pixels for the current density.
	                lp2.bottomMargin = DensityUtil.dp2px(GroupSpaceApplication.getCtx(), 5);
	                textView.setLayoutParams(lp2);
	                editText.setSingleLine(false);
                    break;
                case 0: //单行
                    // A single-line box fills the row height.
                    editText.setSingleLine(true);
                    ViewGroup.LayoutParams lp = editText.getLayoutParams();
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    editText.setLayoutParams(lp);
                    break;
                default:
                    break;
            }
        }
    }

}
