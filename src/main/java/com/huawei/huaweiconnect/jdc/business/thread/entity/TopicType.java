/*
 * Represents a topic category that may hold a list of sub-categories of the same type, making a
 * tree. It travels as a Parcelable by writing typeid and name and then the child list, and CREATOR
 * reads them back in that order, building each child through the same CREATOR. It also serves as
 * an item of a picker wheel, which shows the category name.
 */
package com.huawei.huaweiconnect.jdc.business.thread.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.bigkoo.pickerwheel.model.IPickerViewData;

import java.util.List;

/**
 * Description: 帖子分类（版块下的类别），可带二级分类
 */
public class TopicType implements Parcelable, IPickerViewData {

    public static final Creator<TopicType> CREATOR = new Creator<TopicType>() {
        @Override
        public TopicType createFromParcel(Parcel in) {
            TopicType topicType = new TopicType();
            topicType.setTypeid(in.readString());
            topicType.setName(in.readString());
            // Children are rebuilt through this same CREATOR, so the whole tree comes back level
            // by level. A null list, written as a missing list by writeTypedList, comes back as
            // null rather than as an empty list.
            topicType.setChildList(in.createTypedArrayList(TopicType.CREATOR));
            return topicType;
        }

        @Override
        public TopicType[] newArray(int size) {
            return new TopicType[size];
        }
    };

    /**
     * 类别ID
     */
    public String typeid;

    /**
     * 类别名称
     */
    public String name;

    /**
     * 二级类别
     */
    public List<TopicType> childList;

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TopicType> getChildList() {
        return childList;
    }

    public void setChildList(List<TopicType> childList) {
        this.childList = childList;
    }

    /**
     * 类别选择器中显示类别名称
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeid);
        dest.writeString(name);
        // Each child writes itself through its own writeToParcel, which lets the recursion reach
        // every level of the tree.
        dest.writeTypedList(childList);
    }
}
