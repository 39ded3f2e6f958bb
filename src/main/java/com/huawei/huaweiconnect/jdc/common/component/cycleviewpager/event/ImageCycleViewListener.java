/*
 * Single-method callback contract that takes a DataEntity list, a position within it, the related
 * View and a boolean flag, to handle image clicks.
 */
package com.huawei.huaweiconnect.jdc.common.component.cycleviewpager.event;

import android.view.View;

import com.huawei.huaweiconnect.jdc.common.component.cycleviewpager.DataEntity;

import java.util.List;

/**
 * Image CycleView Listener
 * 外部类ImageCycleView所使用的接口监听器，表明外部类具体实现内部类中的方法，
 * 这个方法表明给定一个图片list,当前imageview做一些操作
 */
public interface ImageCycleViewListener {

    public void onImageClick(List<DataEntity> dataList, int position, View imageView,
    		boolean flag);

}
