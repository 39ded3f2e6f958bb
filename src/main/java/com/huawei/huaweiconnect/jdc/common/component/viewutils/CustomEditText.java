/*
 * A search header that inflates main_title_search to fill this RelativeLayout and keeps its search
 * button in searchButton.
 */
package com.huawei.huaweiconnect.jdc.common.component.viewutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.huaweiconnect.jdc.R;

/**
 * viewtutils
 *
 */
public class CustomEditText extends RelativeLayout
{
    /**
     * Found in the inflated layout; the cast in initView requires rl_search_button to be a
     * RelativeLayout.
     */
    public RelativeLayout searchButton;
    
    public Context context;
    
    /**
     * Each constructor stores the context before calling initView, which inflates with it.
     */
    public CustomEditText(Context context)
    {
        super(context);
        this.context = context;
        initView();
    }
    
    public CustomEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initView();
    }
    
    public CustomEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }
    
    // 添加监听
    private void addListener()
    {
        searchButton.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
            }
        });
        
    }
    
    // 初始化View
    private void initView()
    {
        LayoutInflater from = LayoutInflater.from(context);
        // Inflated without a parent, so its size comes from the MATCH_PARENT params passed to
        // addView.
        View inflate = from.inflate(R.layout.main_title_search, null, false);
        searchButton = (RelativeLayout) inflate.findViewById(R.id.rl_search_button);
        RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(inflate,layoutParams);
        // addListener needs searchButton, so it runs only after the lookup above.
        addListener();
    }
}
