/*
 * Backs a RecyclerView form in which each row is a labelled text field built from a
 * TemplateSingleEntity. It collects typed text so the text can be validated and returned keyed by
 * entity id. Text is kept in a SparseArray keyed by adapter position rather than in the views, so
 * it survives row recycling. One shared TextWatcher writes into it under etFocusPos, which the
 * focus and touch listeners set to the row being edited. verfify checks required fields and emoji
 * before getTemplate is read, and clear resets rows, text and required positions together.
 * Touching a field also tells ReplyHepler to hide its panels.
 */
package com.huawei.huaweiconnect.jdc.business.thread.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TemplateSingleEntity;
import com.huawei.huaweiconnect.jdc.business.thread.manager.ReplyHepler;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.utils.DensityUtil;
import com.huawei.huaweiconnect.jdc.common.component.sendbox.SendMsgBoxHelper;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TemplateAdapter extends RecyclerView.Adapter {

    /**
     * Maps position to that row's current text. Entries exist only for rows whose text has
     * changed, and only clear removes them.
     */
    private SparseArray<String> etTextAry=new SparseArray<>();
    /**
     * Position of the editor last touched or focused. The shared watcher stores every edit under this key,
     * and it starts at 0.
     */
    private int etFocusPos;
    /**
     * Static: each new adapter overwrites it with the display height, and TemplateViewHolder reads
     * it to size the last row.
     */
    public static int screenHeight;
    private List<TemplateSingleEntity> dataList = new ArrayList<>();
    private final Context context;
    private ReplyHepler replyHepler;
    private InputMethodManager inputMethodManager;
    /**
     * Positions of required rows, added while binding and again by verfify; the set drops
     * duplicates.
     */
    private Set<Integer> required = new LinkedHashSet<>();

    public TemplateAdapter(Context context, List<TemplateSingleEntity> data, ReplyHepler replyHepler) {
        this.context = context;
        this.replyHepler = replyHepler;
        WindowManager wm1 = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenHeight = wm1.getDefaultDisplay().getHeight();
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Null data becomes a new empty list; otherwise the caller's list is kept, so setData and
        // clear also change that list.
        if (data == null) {
            dataList = new ArrayList<>();
        } else {
            dataList = data;
        }
    }

    /**
     * 获取条目类型 根据类型选择加载的布局
     */
    @Override
    public int getItemViewType(int position) {
        // The last row is type 2 whatever its component. Other rows are 0 when the component is
        // "0" and 1 otherwise. Example: with three rows, positions 0 and 1 follow their component
        // and position 2 is type 2.
        if (position == dataList.size() - 1)return 2;
        return dataList.get(position).getComponent().equals("0") ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All types share one layout; the holder constructor adapts it by viewType.
        return new TemplateViewHolder(View.inflate(context, R.layout.item_template_01, null), viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        TemplateViewHolder holder = (TemplateViewHolder) viewHolder;
        final TemplateSingleEntity item = dataList.get(position);
        holder.textView.setText(item.getName());
        final EditText editText = holder.editText;
        // Restores this position's saved text; an untouched row gets null, which empties the
        // field. This happens before this bind adds the watcher.
        editText.setText(etTextAry.get(position));
        editText.setHint(item.isrequired() ? R.string.template_requried : R.string.template_optional);
        if (item.isrequired()){
            required.add(position);
        }
        // Moves the cursor to the end only in the row recorded as last focused.
        if (etFocusPos == position) {
            editText.setSelection(editText.getText().length());
        }
        // The shared watcher stores edits under etFocusPos, not under this row's position. An edit
        // is therefore saved to a row only after that row's focus or touch listener has set
        // etFocusPos.
        editText.addTextChangedListener(textWatcher);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Any focus gain, including keyboard or programmatic focus, redirects where
                    // the shared watcher writes.
                    etFocusPos = position;
                }
            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While the field's own text can scroll, the parent is asked not to intercept
                // touches, so drags scroll the text instead of the list. ACTION_UP releases this,
                // and returning false leaves normal EditText handling in place.
                if (canVerticalScroll(editText)) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    etFocusPos = position;
                    // On release, ReplyHepler is told to set four views to GONE, turn off its add
                    // operation and then refresh its controls.
                    replyHepler.setViewpagerVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
                    replyHepler.setCanAddOperate(false);
                    replyHepler.setControlVisibility();
                }
                return false;
            }
        });
        AutoUtils.autoSize(viewHolder.itemView);
    }

    private boolean checkInvalidChar() {
        // Scans every stored entry, optional rows included.
        for (int i = 0; i <etTextAry.size() ; i++) {
            String input = etTextAry.get(etTextAry.keyAt(i));
            if (SendMsgBoxHelper.containsEmojiCharacter(input)){
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        TemplateViewHolder viewHolder = (TemplateViewHolder) holder;
        // Without this, setText in the next bind would fire the watcher and store the new row's
        // text under the old etFocusPos.
        viewHolder.editText.removeTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Example: after tapping row 3, typing "ab" stores {3: "ab"}.
            etTextAry.put(etFocusPos, editable.toString());
        }
    };

    /**
     * Replaces the rows in place but keeps etTextAry and required, so earlier text stays tied to
     * the same positions.
     */
    public void setData(ArrayList<TemplateSingleEntity> template) {
        dataList.clear();
        dataList.addAll(template);
        notifyDataSetChanged();
    }

    public List<TemplateSingleEntity> getDataList() {
        return dataList;
    }

    /**
     * Builds a map from entity id to text for each position that has stored text, so every stored
     * key must be a valid index into dataList. Only null is skipped, so emptied fields map to "".
     * Example: stored {0: "x", 2: "y"} with ids a, b, c gives {a: "x", c: "y"}.
     */
    public Map<String, String> getTemplate() {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < etTextAry.size(); i++) {
            String data = etTextAry.get(etTextAry.keyAt(i));
            TemplateSingleEntity entity = dataList.get(etTextAry.keyAt(i));
            if (data == null)
                continue;
            map.put(entity.getId(), data);
        }
        return map;
    }

    public void clear() {
        dataList.clear();
        etTextAry.clear();
        required.clear();
        notifyDataSetChanged();
    }

    /**
     * True when the text is taller than its visible area. Example: content 600 px and visible 400
     * px give a difference of 200. At scrollY 0 the second test passes (0 < 199), and once
     * scrolled the first test passes. When the text fits, the difference is 0 or less, and both
     * tests fail at scrollY 0.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Returns false and shows a toast at the first failing check: empty required rows first, then
     * emoji anywhere in the stored text. TextUtils.isEmpty treats a never-typed row (null) and an
     * emptied one alike.
     */
    public boolean verfify(){
        // Required positions are checked in the order first bound, then the unbound ones in list
        // order. Only the first empty one is toasted.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isrequired()) {
                required.add(i);
            }
        }
        for (Integer integer : required) {
            if (TextUtils.isEmpty(etTextAry.get(integer))){
                Toast.makeText(context, dataList.get(integer).getName()+
                        context.getString(R.string.not_empty),Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        if (checkInvalidChar()){
            Toast.makeText(context, R.string.bbs_tips_content_unknow_unsupported_character,
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 将对应的控件找出
     */
    static class TemplateViewHolder extends RecyclerView.ViewHolder {
        public EditText editText;
        public TextView textView;
        public LinearLayout container;

        /**
         * type comes from getItemViewType and sets orientation, line mode and height once per
         * holder. RecyclerView reuses a holder only for the same view type, so these settings stay
         * right across rebinds.
         */
        public TemplateViewHolder(View itemView, int type) {
            super(itemView);
            editText = (EditText) itemView.findViewById(R.id.template_title_edit);
            textView = (TextView) itemView.findViewById(R.id.template_title);
            container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            switch (type){
                case 0://单行文本
                    editText.setSingleLine(true);
                    ViewGroup.LayoutParams lp = editText.getLayoutParams();
                    // A single-line editor fills the row height and keeps the default container
                    // orientation.
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    editText.setLayoutParams(lp);
                    break;
                // Falls through into case 1, so the last row is multi-line and vertical as well as
                // half the screen tall. Example: a screenHeight of 1920 gives an editor 960 px
                // tall.
                case 2:
                    ViewGroup.LayoutParams layoutParams = editText.getLayoutParams();
                    layoutParams.height = screenHeight/2;
                    editText.setLayoutParams(layoutParams);
                    // 继续按多行文本处理
                case 1://多行文本
                    container.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) textView.getLayoutParams();
                    lp1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp1.bottomMargin = DensityUtil.dp2px(GroupSpaceApplication.getCtx(), 5);
                    textView.setLayoutParams(lp1);
                    editText.setSingleLine(false);
                    break;
            }

        }
    }
}
