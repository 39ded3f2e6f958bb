package com.huawei.huaweiconnect.jdc.business.group.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.common.component.listview.SwipeListLayout;
import com.huawei.huaweiconnect.jdc.common.component.viewimage.CircleImageView;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;

/**
 * ClassName: NewMemberExamineViewHolder <br/>
 * Function: 新成员审核适配器填充数据类<br/>
 */
public class NewMemberExamineViewHolder {
    /**
     * Holds the views of one new-member review row so an adapter can bind data without calling
     * findViewById again. Every field stays null until its setter is called.
     */
    private CommonTextView email;

    private CommonTextView nickname;

    private CircleImageView member_logo;

    private CommonTextView reason;

    private CommonTextView recommender;

    private TextView time;

    /**
     * The approve control is a Button while the ignore control is a plain TextView, so code that
     * attaches listeners or styles handles two different widget types.
     */
    private Button examine_state_adopt;

    private TextView examine_state_ignore;

    private TextView state;

    private LinearLayout operation;

    /**
     * The swipe container and the ignore layout are stored separately. Code that opens or closes
     * the swipe needs swipeListLayout, not the layout it reveals.
     */
    private SwipeListLayout swipeListLayout;

    private LinearLayout ignoreLayout;

    private LinearLayout examineInfoView;

    /**
     * 获取 成员头像.
     *
     * @return member_logo 成员头像
     */
    public CircleImageView getMember_logo() {
        return member_logo;
    }

    /**
     * 设置 成员头像.
     *
     * @param member_logo 成员头像
     */
    public void setMember_logo(CircleImageView member_logo) {
        this.member_logo = member_logo;
    }

    /**
     * 获取 成员昵称.
     *
     * @return nickname 昵称
     */
    public TextView getNickname() {
        // The getter widens the CommonTextView field to TextView, so callers that need
        // CommonTextView methods such as setTitleText must cast the result.
        return nickname;
    }

    /**
     * 设置 成员昵称.
     *
     * @param nickname 昵称
     */
    public void setNickname(CommonTextView nickname) {
        // The setter accepts only CommonTextView, so the stored view is always a CommonTextView. A
        // cast of getNickname() cannot fail unless the field is still null.
        this.nickname = nickname;
    }

    /**
     * 获取 加入理由.
     *
     * @return reason 加入理由
     */
    public CommonTextView getReason() {
        return reason;
    }

    /**
     * 设置 加入理由.
     *
     * @param reason 加入理由
     */
    public void setReason(CommonTextView reason) {
        this.reason = reason;
    }

    /**
     * 获取 邀请人.
     *
     * @return recommender 邀请人
     */
    public CommonTextView getRecommender() {
        return recommender;
    }

    /**
     * 设置 邀请人.
     *
     * @param recommender 邀请人
     */
    public void setRecommender(CommonTextView recommender) {
        this.recommender = recommender;
    }

    /**
     * 获取 申请时间.
     *
     * @return time 申请时间
     */
    public TextView getTime() {
        return time;
    }

    /**
     * 设置 申请时间.
     *
     * @param time 申请时间
     */
    public void setTime(TextView time) {
        this.time = time;
    }

    /**
     * 获取 审核通过.
     *
     * @return examine_state_adopt 审核通过
     */
    public Button getExamine_state_adopt() {
        return examine_state_adopt;
    }

    /**
     * 设置 审核通过.
     *
     * @param examine_state_adopt 审核通过
     */
    public void setExamine_state_adopt(Button examine_state_adopt) {
        this.examine_state_adopt = examine_state_adopt;
    }

    /**
     * 获取 审核忽略.
     *
     * @return examine_state_ignore 审核忽略
     */
    public TextView getExamine_state_ignore() {
        return examine_state_ignore;
    }

    /**
     * 设置 审核忽略.
     *
     * @param examine_state_ignore 审核忽略
     */
    public void setExamine_state_ignore(TextView examine_state_ignore) {
        this.examine_state_ignore = examine_state_ignore;
    }

    /**
     * 获取 审核状态.
     *
     * @return state 审核状态
     */
    public TextView getState() {
        return state;
    }

    /**
     * 设置 审核状态.
     *
     * @param state 审核状态
     */
    public void setState(TextView state) {
        this.state = state;
    }

    /**
     * 获取 按钮 的view.
     *
     * @return operation 审核按钮View
     */
    public LinearLayout getOperation() {
        return operation;
    }

    /**
     * 设置 审核按钮View.
     *
     * @param operation 审核按钮View
     */
    public void setOperation(LinearLayout operation) {
        this.operation = operation;
    }

    /**
     * 获取邮箱.
     *
     * @return email 邮箱
     */
    public CommonTextView getEmail() {
        return email;
    }

    /**
     * 设置邮箱.
     *
     * @param email 邮箱
     */
    public void setEmail(CommonTextView email) {
        this.email = email;
    }

    /**
     * 获取 SwipeListLayout.
     *
     * @return swipeListLayout SwipeListLayout
     */
    public SwipeListLayout getSwipeListLayout() {
        return swipeListLayout;
    }

    /**
     * 设置 SwipeListLayout.
     *
     * @param swipeListLayout SwipeListLayout
     */
    public void setSwipeListLayout(SwipeListLayout swipeListLayout) {
        this.swipeListLayout = swipeListLayout;
    }

    /**
     * 获取 滑动的忽略Layout.
     *
     * @return ignoreLayout Layout
     */
    public LinearLayout getIgnoreLayout() {
        return ignoreLayout;
    }

    /**
     * 设置 滑动的忽略Layout.
     *
     * @param ignoreLayout Layout
     */
    public void setIgnoreLayout(LinearLayout ignoreLayout) {
        this.ignoreLayout = ignoreLayout;
    }

    /**
     * 获取 审核信息.
     *
     * @return examineInfoView 审核信息
     */
    public LinearLayout getExamineInfoView() {
        return examineInfoView;
    }

    /**
     * 设置 审核信息.
     *
     * @param examineInfoView 审核信息
     */
    public void setExamineInfoView(LinearLayout examineInfoView) {
        this.examineInfoView = examineInfoView;
    }
}
