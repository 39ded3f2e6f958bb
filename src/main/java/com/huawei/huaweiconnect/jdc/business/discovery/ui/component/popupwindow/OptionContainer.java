/*
 * Shows a title and a column of selectable options built from a PopupItem, and tracks which option
 * is chosen. The constructors inflate the layout and find the title and container views. setData
 * then creates one OptionItemView per content entry, marks the first one chosen, adds them to the
 * container and attaches click listeners. A click or a setOrder call moves the chosen mark and
 * updates index, but only a click writes the new index back into the PopupItem. The getters read
 * the entry at index from the PopupItem's content, so setData must run before any of them.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.ui.component.popupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;

import app.collection.typeclass.popup.PopupItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OptionContainer extends RelativeLayout {
    public TextView                   tv_title;

    public ViewGroup                  container;

    public List<OptionItemView>       optionItems=new ArrayList<OptionItemView>();

    /**
     * Position of the chosen option in optionItems and in the PopupItem's content. It starts at 0
     * to match the first item that setData marks chosen.
     */
    public int index;

    public PopupItem optionEntity;

    public OptionContainer(final Context context){
        this(context,null);
    }

    public OptionContainer(final Context context,final AttributeSet attrs){
        this(context,attrs,0);
    }

    public OptionContainer(final Context context,final AttributeSet attrs,final int i){
        super(context,attrs,i);
        initView();
    }

    /**
     * Adds the views to the inflated container in list order, so their on-screen order matches the
     * content order.
     */
    private void addviews(final List<OptionItemView> optionitems){
        for(int i=0;i<optionitems.size();i++){
            container.addView(optionitems.get(i));
        }
        this.requestLayout();
    }

    private void initView(){ 
        View.inflate(getContext(),R.layout.item_pick_poppwindow,this);
        tv_title=(TextView)findViewById(R.id.tv_title);
        container=(ViewGroup)findViewById(R.id.pick_item_container);
    }

    private void setListeners(){
        for(int i=0;i<optionItems.size();i++){
            // Copied to a final local so each listener keeps the position of its own item rather
            // than the loop counter.
            final int position=i;
            optionItems.get(i).setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(final View v){
                    // Clicking the option that is already chosen changes nothing; otherwise the
                    // old option is unmarked before the new one is marked, so only one stays
                    // chosen.
                    if(index == position){
                        return;
                    }
                    optionItems.get(index).setChoosed(false);
                    optionItems.get(position).setChoosed(true);
                    index=position;
                    optionEntity.setIndex(index);
                }
            });
        }
    }

    public Map.Entry<String,String> getChoosedEntry(){
        return optionEntity.getContent().get(index);
    }

    public int getChoosedIndex(){
        return index;
    }

    public String getChoosedKey(){
        return optionEntity.getContent().get(index).getKey();
    }

    public void setData(final PopupItem popupItem){
        optionEntity=popupItem;
        String title=optionEntity.getTitle();
        List<Map.Entry<String,String>> list=optionEntity.getContent();
        tv_title.setText(title);
        for(int i=0;i<list.size();i++){
            OptionItemView item=new OptionItemView(getContext());
            item.setContent(list.get(i).getValue());
            if(i == 0){
                item.setChoosed(true);
            }
            optionItems.add(item);
        }
        addviews(optionItems);
        setListeners();

    }

    /**
     * Does the same as a click, but leaves the PopupItem's index unchanged; order must be a valid
     * position in optionItems.
     */
    public void setOrder(final int order){
        if(index == order){
            return;
        }
        optionItems.get(index).setChoosed(false);
        optionItems.get(order).setChoosed(true);
        index=order;
    }
}
