/*
 * A row view inflated from item_personinfo_credit, holding a key label, a value text, a right
 * arrow and a divider line. Chained setters fill it in, and setItemClickListener shows the arrow
 * and gives both the row and the value text one listener.
 */
package com.huawei.huaweiconnect.jdc.common.component.viewutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;

public class ContactPersonItem extends LinearLayout { 
    public Context mContext; 
    public TextView tvleft; 
    public TextView tvValue; 
    public View line;
    public ImageView ivRight; 
 
    public ContactPersonItem(Context context) { 
        this(context,null); 
 
    } 
 
    public ContactPersonItem(Context context, AttributeSet attrs) { 
        this(context, attrs, 0); 
    } 
 
    public ContactPersonItem(Context context, AttributeSet attrs, int defStyle) { 
        super(context, attrs, defStyle); 
        initView(); 
 
    } 
 
    private void initView() { 
        mContext = getContext(); 
        // Inflated without a parent, so the layout's own root params are not applied; the view is
        // then added with MATCH_PARENT width and WRAP_CONTENT height.
        View v = View.inflate(mContext,R.layout.item_personinfo_credit,null); 
        tvleft = (TextView) v.findViewById(R.id.person_credit_key); 
        tvValue = (TextView) v.findViewById(R.id.person_credit_value); 
        line = v.findViewById(R.id.tv_line);
        ivRight = (ImageView) v.findViewById(R.id.iv_right); 
 
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); 
        addView(v, params); 
    } 
 
    public ContactPersonItem setLeftText(String text) { 
        tvleft.setText(text); 
        return this; 
    } 
 
    public ContactPersonItem setTextValue(CharSequence text) { 
        tvValue.setText(text); 
        return this; 
    }

    public ContactPersonItem setLeftText(int textId){
        tvleft.setText(textId);
        return  this;
    }

    public void setIsSelectAble(boolean canSelect){
        tvValue.setTextIsSelectable(canSelect);
    }

    public String getTextValue(){
        // Returns the value text without leading and trailing whitespace, so " 42 " gives "42".
        return tvValue.getText().toString().trim();
    }
    public void setItemClickListener(OnClickListener listener) { 
        setShowArrow(true); 
        setOnClickListener(listener); 
        // The value text gets the same listener, so a tap on it acts like a tap on the row.
        tvValue.setOnClickListener(listener); 
    } 
 
    public ContactPersonItem setShowArrow(boolean showRight) { 
        ivRight.setVisibility(showRight ? View.VISIBLE : View.GONE); 
        return this; 
    } 
    public void setShowLine(boolean showLine) {
        line.setVisibility(showLine ? View.VISIBLE : View.GONE);
    }
    @Override 
    public void setClickable(boolean clickable)
    {
        super.setClickable(clickable);
        // Whatever value is passed, the value text is made non-clickable, undoing the clickability
        // that setOnClickListener gave it.
        tvValue.setClickable(false);
    }
}
