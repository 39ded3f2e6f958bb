/*
 * Holds the child views of one recommended-group row. RecommendGroupAdapter stores it as the row's
 * tag and rebinds a recycled row without looking its views up again. RecommendGroupAdapter sets
 * logo, name, description, join and isopen once, when it inflates the row.
 */
package com.huawei.huaweiconnect.jdc.business.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;

/**
 * Class description：推荐群组ViewHolder
 */
public class RecommendGroupViewHolder {
    private ImageView groupSpaceLogo;
    private TextView groupSpaceName;
    /**
     * Declared as CommonTextView to match the cast the adapter applies to the description view.
     */
    private CommonTextView groupSpaceDesc;
    private TextView memberNum;
    private TextView topicNum;
    private TextView rankNum;
    /**
     * The join button; the adapter replaces its click listener and sets its style on every bind.
     */
    private TextView join;
    /**
     * Shows the public or private tip in parentheses.
     */
    private TextView isopen;

    public ImageView getGroupSpaceLogo() {
        return groupSpaceLogo;
    }

    public void setGroupSpaceLogo(ImageView groupSpaceLogo) {
        this.groupSpaceLogo = groupSpaceLogo;
    }


    public TextView getGroupSpaceName() {
        return groupSpaceName;
    }

    public void setGroupSpaceName(TextView groupSpaceName) {
        this.groupSpaceName = groupSpaceName;
    }

    public CommonTextView getGroupSpaceDesc() {
        return groupSpaceDesc;
    }

    public void setGroupSpaceDesc(CommonTextView groupSpaceDesc) {
        this.groupSpaceDesc = groupSpaceDesc;
    }

    public TextView getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(TextView memberNum) {
        this.memberNum = memberNum;
    }

    public TextView getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(TextView topicNum) {
        this.topicNum = topicNum;
    }

    public TextView getRankNum() {
        return rankNum;
    }

    public void setRankNum(TextView rankNum) {
        this.rankNum = rankNum;
    }

    public TextView getJoin() {
        return join;
    }

    public void setJoin(TextView join) {
        this.join = join;
    }

    public TextView getIsopen() {
        return isopen;
    }

    public void setIsopen(TextView isopen) {
        this.isopen = isopen;
    }
}
