/*
 * Shows a full-screen drop-down under a parent view that lists top-level categories, each followed
 * by its selectable sub-items, and reports the chosen sub-item key for each category.
 * showPopupWindow rebuilds the tree from topNodes and the last confirmed selection string,
 * attaches the cancel, confirm and item listeners, dims the host activity and shows the window.
 * Item taps store the tapped key in its top node's result. Confirm joins every top node's id and
 * result into curSelectResult and passes that string to the callback. The string holds "id:key"
 * pairs separated by commas, and splitSelectResultStr parses it back.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.ui.component.popupwindow;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Although the class extends PopupWindow, all showing and dismissing goes through the popupWindow
 * field; these methods never configure the inherited window.
 */
public class TypeClassPopupWindow extends PopupWindow {

    private PopupWindow popupWindow = new PopupWindow();
    private View view;
    private View parentView;

    private LinearLayout ll_typeclass_popupwindow;
    private LinearLayout ll_popupwindow;
    private LinearLayout typeTreeLayout;
    private TextView tv_cancel;
    private TextView tv_confirm;

    private Context context;

    private TypeClassTreeTopNode[] topNodes;

    public final static int SELECT_FIRST_LEVEL_DOMAIN = 1;
    public final static int SELECT_FIRST_LEVEL_TYPE = 2;

    /**
     * Last confirmed selection, seeded so categories 0, 1 and 2 start with key "0"; setView reads
     * it on every show, and only the confirm handler overwrites it.
     */
    private String curSelectResult = "0:0,1:0,2:0";

    private TypeClassCallback callback;

    /**
     * This constructor leaves topNodes null, so setTopNodes must be called before showPopupWindow,
     * because setView and the confirm handler iterate over topNodes.
     */
    public TypeClassPopupWindow(Context context, View parentView, TypeClassCallback callback) {
        this.context = context;
        this.parentView = parentView;
        this.callback = callback;

    }

    public TypeClassPopupWindow(Context context, View parentView, TypeClassTreeTopNode[] topNodes, TypeClassCallback callback) {
        this.context = context;
        this.parentView = parentView;
        this.topNodes = topNodes;
        this.callback = callback;
    }

    /**
     * 设置topNode，兼容子类的聚焦不同实现弹框
     */
    public TypeClassPopupWindow setTopNodes(TypeClassTreeTopNode[] topNodes) {
        this.topNodes = topNodes;
        return this;
    }

    public void showPopupWindow() {

        // setView must run first because setListener and setItemChoose attach listeners to the
        // views it inflates; each call inflates a fresh layout.
        setView();
        setListener();
        setItemChoose();
        popupWindow.setContentView(view);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.PopupTypeClassAnimation);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setActivityAlphaAnimation(0.7f, 1.0f);
            }
        });
        // Fades the activity from full alpha to 0.7 before showing; the dismiss listener above
        // runs the reverse fade, so cancel, confirm and outside taps all restore it.
        setActivityAlphaAnimation(1.0f, 0.7f);
        popupWindow.showAsDropDown(parentView);
        popupWindow.update();
    }

    public boolean isShow() {
        return popupWindow.isShowing();
    }

    public void cancelPopupWindow() {
        popupWindow.dismiss();
    }

    private void setView() {
        view = LayoutInflater.from(context).inflate(R.layout.collection_typeclass_popupwindow, null);
        ll_typeclass_popupwindow = (LinearLayout) view.findViewById(R.id.ll_typeclass_popupwindow);
        ll_popupwindow = (LinearLayout) view.findViewById(R.id.ll_popupwindow);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);

        typeTreeLayout = (LinearLayout) ll_popupwindow.findViewById(R.id.type_tree);

        // Example: the default string gives {0:"0", 1:"0", 2:"0"}, so a top node with itemId 1
        // gets result "0", and its sub-item whose key equals "0", ignoring case, shows the mark.
        // Top nodes missing from the map keep the result they already hold.
        Map<Integer, String> resutlMap = splitSelectResultStr(curSelectResult);

        // 根据topNodes构建树形图
        for (TypeClassTreeTopNode topNode : topNodes) {

            LinearLayout topLevelView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.topic_typeclass_top_level_item, null);
            TextView firstClassName = (TextView) topLevelView.findViewById(R.id.top_level_view_name);
            firstClassName.setText(topNode.name);
            topLevelView.setTag(topNode);
            typeTreeLayout.addView(topLevelView);
            if (resutlMap.containsKey(topNode.itemId)) {
                topNode.result = resutlMap.get(topNode.itemId);
            }

            if (topNode.getSubNodes() != null) {
                for (TypeClassTreeSubNode subNode : topNode.getSubNodes()) {
                    if (subNode == null) {
                        continue;
                    }
                    LinearLayout subView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.typeclass_item, null);
                    TextView subViewName = (TextView) subView.findViewById(R.id.tv_title);
                    subViewName.setText(subNode.name);
                    subView.setTag(subNode);
                    if (resutlMap.containsKey(topNode.itemId) && resutlMap.get(topNode.itemId).equalsIgnoreCase(subNode.key)) {
                        subView.findViewById(R.id.iv_move_reply).setVisibility(View.VISIBLE);
                    }
                    typeTreeLayout.addView(subView);
                    subNode.setView(subView);
                }
            }
        }
    }

    private void setItemChoose() {
        traversubLevelViews(new TypeClassTreeSubViewVistor() {
            @Override
            public void visit(View subView) {
                subView.setOnClickListener(onClickListener);
            }
        });
    }

    private void setListener() {

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPopupWindow();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Built from topNodes in array order, with a comma after each entry: ids 0 and 1
                // with results "a" and "0" give "0:a,1:0,". The trailing comma does no harm
                // because String.split drops trailing empty strings.
                curSelectResult = "";

                for (TypeClassTreeTopNode topNode : topNodes) {
                    curSelectResult += topNode.itemId + ":" + topNode.result + ",";
                }

                callback.finalDo(curSelectResult);
                cancelPopupWindow();
            }
        });

        // Tapping this layout dismisses without calling the callback. A topNode.result changed by
        // item taps is reset from curSelectResult on the next show.
        ll_typeclass_popupwindow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    cancelPopupWindow();
                }
            }
        });
    }

    interface TypeClassTreeSubViewVistor {
        public void visit(View subLevelView);
    }

    /**
     * Walks the tree layout's direct children in order and visits only rows tagged with a sub
     * node; header rows carry a top node tag and are skipped.
     */
    private void traversubLevelViews(TypeClassTreeSubViewVistor visitor) {
        for (int i = 0; i < typeTreeLayout.getChildCount(); i++) {
            View view = typeTreeLayout.getChildAt(i);
            Object tag = view.getTag();
            if (tag instanceof TypeClassTreeSubNode) {
                visitor.visit(view);
            }
        }
    }

    /**
     * Shared by every sub-item row. Within the tapped row's category, found by matching topNodeId,
     * it shows the mark on the row whose key equals the tapped key and hides it on the others, so
     * each category has one choice; rows of other categories are left alone.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            final TypeClassTreeSubNode currentSubNode = (TypeClassTreeSubNode) tag;
            TypeClassTreeSubViewVistor visitor = new TypeClassTreeSubViewVistor() {
                @Override
                public void visit(View subLevelView) {
                    TypeClassTreeSubNode subNode = (TypeClassTreeSubNode) subLevelView.getTag();
                    if (subNode.topNodeId == currentSubNode.topNodeId) {
                        if (currentSubNode.key.equals(subNode.key)) {
                            subLevelView.findViewById(R.id.iv_move_reply).setVisibility(View.VISIBLE);
                            TypeClassTreeTopNode[] nodes = topNodes;
                            int length = nodes.length;
                            for (int i = 0; i < length; i++) {
                                TypeClassTreeTopNode topNode = nodes[i];
                                // Stores the key on the top node whose itemId equals the sub
                                // node's topNodeId; the return ends only this visit call, so the
                                // traversal still clears marks on later rows.
                                if (topNode.itemId == currentSubNode.topNodeId) {
                                    topNode.result = currentSubNode.key;
                                    return;
                                }
                            }
                        } else {
                            subLevelView.findViewById(R.id.iv_move_reply).setVisibility(View.GONE);
                        }
                    }
                }
            };
            traversubLevelViews(visitor);
        }
    };

    /**
     * Splits on commas, then splits each part on colons, and keeps only parts that give exactly
     * two pieces: "0:a,bad,1:" yields {0:"a"}, because "1:" splits to one piece. A non-numeric id
     * makes Integer.valueOf throw NumberFormatException, and a later duplicate id replaces the
     * earlier one.
     */
    public static Map<Integer, String> splitSelectResultStr(String selectResult) {
        String[] types = selectResult.split(",");
        Map<Integer, String> resultMap = new HashMap<>();
        int length = types.length;
        for (int i = 0; i < length; i++) {
            String typeStr = types[i];
            String[] keyValuePair = typeStr.split(":");
            if (keyValuePair.length == 2) {
                resultMap.put(Integer.valueOf(keyValuePair[0]), keyValuePair[1]);
            }
        }
        return resultMap;
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    protected void setActivityAlphaAnimation(float start, float end) {
        // Only an Activity context has a window to fade; any other context shows the popup without
        // dimming. Each frame of the 300 ms animation writes the interpolated alpha into the same
        // LayoutParams object and applies it again.
        if (context instanceof Activity) {
            final WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            ValueAnimator animator = ValueAnimator.ofFloat(start, end);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (Float) animation.getAnimatedValue();
                    params.alpha = alpha;
                    ((Activity) context).getWindow().setAttributes(params);
                }
            });
            animator.start();
        }
    }

    /**
     * One category: itemId is its key in the selection string and must equal its sub nodes'
     * topNodeId for item taps to update result, which starts as "0".
     */
    public static class TypeClassTreeTopNode {
        String name = "";
        int itemId = 0;
        String result = "0";
        TypeClassTreeSubNode[] subNodes;

        public TypeClassTreeTopNode(String name, int itemId, TypeClassTreeSubNode[] subItems) {
            this.name = name;
            this.itemId = itemId;
            this.subNodes = subItems;
        }

        public TypeClassTreeSubNode[] getSubNodes() {
            return this.subNodes;
        }
    }

    /**
     * One selectable item: key is the value written into the selection string, topNodeId links the
     * item to its category, and view holds the row setView inflated for it.
     */
    public static class TypeClassTreeSubNode {
        String name;
        String key;
        int topNodeId;
        View view;

        public TypeClassTreeSubNode(String name, String key, int topNodeId) {
            this.name = name;
            this.key = key;
            this.topNodeId = topNodeId;
        }

        public void setView(View view) {
            this.view = view;
        }
    }

}
