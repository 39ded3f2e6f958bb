/*
 * Shows a full-size popup of grouped choices, one header per group followed by its item rows, and
 * reports the chosen code of each group through a callback. showPopupWindow builds the tree from
 * topNodes, wires the buttons and row clicks, dims the host Activity and shows the window below
 * parentView. Each group keeps its choice in its node's selectedCode, which row clicks update
 * while moving the visible marker. Confirm writes every group as index:code pairs into
 * curSelectResult, which the next showing parses to restore the marks.
 */
package app.collection.typeclass.popup;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;

import java.util.HashMap;
import java.util.Map;

public class TypeClassPopup extends PopupWindow {
    public static final int SELECT_FIRST_LEVEL_DOMAIN = 1;
    public static final int SELECT_FIRST_LEVEL_TYPE = 2;

    public PopupWindow popupWindow = new PopupWindow();
    public LinearLayout ll_typeclass_popupwindow;
    public LinearLayout ll_popupwindow;
    public TextView tv_cancel;
    public TextView tv_confirm;
    public View view;
    public LinearLayout typeTreeLayout;

    public Context context;
    public View parentView;
    public ConfirmCallback callback;
    public TypeClassNode[] topNodes;
    /**
     * Comma-separated index:code pairs; the default marks code "0" in groups 0, 1 and 2, and after
     * a confirm it holds the confirmed string, so a later showing starts from that state.
     */
    public String curSelectResult = "0:0,1:0,2:0";

    public interface NodeVisitor {
        void visit(View view);
    }

    public TypeClassPopup(Context context, View parentView, ConfirmCallback callback) {
        this.context = context;
        this.parentView = parentView;
        this.callback = callback;
    }

    public TypeClassPopup(Context context, View parentView, TypeClassNode[] topNodes, ConfirmCallback callback) {
        this.context = context;
        this.parentView = parentView;
        this.topNodes = topNodes;
        this.callback = callback;
    }

    /**
     * Shared by every item row: the clicked row's tag gives its group and code, and only rows of
     * that same group are revisited, so a choice never clears another group's marker.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final TypeClassItem clicked = (TypeClassItem) v.getTag();
            NodeVisitor nodeVisitor = new NodeVisitor() {
                public void visit(View view) {
                    TypeClassItem node = (TypeClassItem) view.getTag();
                    if (node.parentIndex != clicked.parentIndex) {
                        return;
                    }

                    // Exact match shows this row's marker and stores the clicked code in the node
                    // whose index equals the group, e.g. clicking code "7" in group 1 sets that
                    // node's selectedCode to "7"; the group's other rows hide theirs.
                    if (clicked.code.equals(node.code)) {
                        View typeLayout = view.findViewById(R.id.iv_move_reply);
                        typeLayout.setVisibility(View.VISIBLE);
                        for (TypeClassNode topNode : topNodes) {
                            if (topNode.index == clicked.parentIndex) {
                                topNode.selectedCode = clicked.code;
                                break;
                            }
                        }
                    }
                    else {
                        View typeLayout = view.findViewById(R.id.iv_move_reply);
                        typeLayout.setVisibility(View.GONE);
                    }
                }
            };
            traversubLevelViews(nodeVisitor);
        }
    };

    //添加监听
    private void setItemChoose() {
        // Only rows tagged with a TypeClassItem get the listener; header rows carry a
        // TypeClassNode tag and get none.
        NodeVisitor nodeVisitor = new NodeVisitor() {
            public void visit(View view) {
                view.setOnClickListener(onClickListener);
            }
        };
        traversubLevelViews(nodeVisitor);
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
                // Rebuilt from scratch over all groups in array order; groups 0 and 1 with codes
                // "3" and "0" give "0:3,1:0,", and String.split drops the trailing empty part when
                // this is parsed.
                curSelectResult = "";
                for (TypeClassNode node : topNodes) {
                    curSelectResult += node.index + ":" + node.selectedCode + ",";
                }
                callback.finalDo(curSelectResult);
                cancelPopupWindow();
            }
        });
        ll_typeclass_popupwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    cancelPopupWindow();
                }
            }
        });
    }

    private void setView() {
        // A fresh layout is inflated on each call, so earlier rows are not reused; topNodes must
        // be set first, since iterating a null array throws NullPointerException.
        view = LayoutInflater.from(context).inflate(R.layout.collection_typeclass_popupwindow, null);
        ll_typeclass_popupwindow = view.findViewById(R.id.ll_typeclass_popupwindow);
        ll_popupwindow = view.findViewById(R.id.ll_popupwindow);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        typeTreeLayout = ll_popupwindow.findViewById(R.id.type_tree);
        Map<Integer, String> selectNodes = splitSelectResultStr(curSelectResult);
        //生成分类树
        for (TypeClassNode topLevelNode : topNodes) {
            LinearLayout topLevelView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.topic_typeclass_top_level_item, null);
            TextView topLevelTxtView = topLevelView.findViewById(R.id.top_level_view_name);
            topLevelTxtView.setText(topLevelNode.name);
            topLevelView.setTag(topLevelNode);
            // A group absent from the saved string keeps the selectedCode its node already holds.
            if (selectNodes.containsKey(topLevelNode.index)) {
                topLevelNode.selectedCode = selectNodes.get(topLevelNode.index);
            }
            typeTreeLayout.addView(topLevelView);
            // Headers and item rows are all direct children of one layout, header first, so groups
            // are separated only by order.
            if (null != topLevelNode.getSubNodes()) {
                for (TypeClassItem item : topLevelNode.getSubNodes()) {
                    if (item != null) {
                        LinearLayout typeTree = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.typeclass_item, null);
                        TextView txtView = typeTree.findViewById(R.id.tv_title);
                        txtView.setText(item.name);
                        typeTree.setTag(item);
                        // This match ignores case when choosing which row starts with its marker
                        // shown.
                        if (selectNodes.containsKey(topLevelNode.index) && selectNodes.get(topLevelNode.index).equalsIgnoreCase(item.code)) {
                            View typeLayout = typeTree.findViewById(R.id.iv_move_reply);
                            typeLayout.setVisibility(View.VISIBLE);
                        }
                        typeTreeLayout.addView(typeTree);
                        item.setView(typeTree);
                    }
                }
            }
        }
    }

    /**
     * Visits direct children tagged with a TypeClassItem, skipping header rows; the visitor
     * decides what to do with each.
     */
    private void traversubLevelViews(NodeVisitor nodeVisitor) {
        for (int i = 0; i < typeTreeLayout.getChildCount(); i++) {
            View view = typeTreeLayout.getChildAt(i);
            if (view.getTag() instanceof TypeClassItem) {
                nodeVisitor.visit(view);
            }
        }
    }

    /**
     * Splits on commas, then colons, keeping parts with exactly one colon: "0:5,1:0,x" yields
     * {0="5", 1="0"}, an empty string yields an empty map, a repeated index keeps the last code,
     * and a non-numeric index throws NumberFormatException.
     */
    public static Map<Integer, String> splitSelectResultStr(String resultStr) {
        String[] selectItems = resultStr.split(",");
        Map<Integer, String> results = new HashMap<>();
        for (String item : selectItems) {
            String[] rs = item.split(":");
            if (2 == rs.length) {
                results.put(Integer.valueOf(rs[0]), rs[1]);
            }
        }

        return results;
    }

    public void cancelPopupWindow() {
        popupWindow.dismiss();
    }

    public boolean isShow() {
        return popupWindow.isShowing();
    }

    /**
     * 设置Activity背景渐变透明动画
     */
    public void setActivityAlphaAnimation(float start, float end) {
        // Only runs for an Activity context, animating its window alpha from start to end over 300
        // ms and writing the attributes back each frame so every step takes effect.
        if (context instanceof Activity) {
            final WindowManager.LayoutParams wl = ((Activity) context).getWindow().getAttributes();
            ValueAnimator animator = ValueAnimator.ofFloat(start, end);
            animator.setDuration(300);
            animator.addUpdateListener(valueAnimator -> {
                wl.alpha = (float) valueAnimator.getAnimatedValue();
                ((Activity) context).getWindow().setAttributes(wl);
            });
            animator.start();
        }
    }

    public TypeClassPopup setTopNodes(TypeClassNode[] topNodes) {
        this.topNodes = topNodes;
        return this;
    }

    /**
     * setView must run first because it creates the views that setListener and setItemChoose
     * attach to.
     */
    public void showPopupWindow() {
        setView();
        setListener();
        setItemChoose();
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.PopupTypeClassAnimation);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Any dismissal restores the Activity alpha from 0.7 to 1, undoing the dimming started
        // just before showing.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setActivityAlphaAnimation(0.7f, 1f);
            }
        });
        setActivityAlphaAnimation(1f, 0.7f);
        popupWindow.showAsDropDown(parentView);
        popupWindow.update();
    }

    public static class TypeClassItem {
        public String name;
        public String code;
        /**
         * Compared with TypeClassNode.index to find the node whose selectedCode a click updates
         * and which rows a click revisits.
         */
        public int parentIndex;
        public TypeClassItem(String name, String code, int parentIndex) {
            this.name = name;
            this.code = code;
            this.parentIndex = parentIndex;
        }

        public void setView(View view) {
        }
    }

    public static class TypeClassNode {
        public String name = "";
        public int index = 0;
        public String selectedCode = "0";
        public TypeClassItem[] subNodes;

        public TypeClassNode(String name, int index, TypeClassItem[] subNodes) {
            this.name = name;
            this.index = index;
            this.subNodes = subNodes;
        }

        public TypeClassItem[] getSubNodes() {
            return subNodes;
        }
    }
}
