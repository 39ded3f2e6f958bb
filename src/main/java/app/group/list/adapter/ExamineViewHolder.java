/*
 * Holds the views of one applicant row in the member review list, so a recycled row can be bound
 * again without searching its layout. NewExamineAdapter inflates the row once, stores each view
 * through the setters and attaches the holder as the row's tag. On later binds it reads the views
 * back through the getters. The holder keeps no data of its own, only view references that stay
 * the same for the row's lifetime.
 */
package app.group.list.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.common.component.listview.SwipeListLayout;
import com.huawei.huaweiconnect.jdc.common.component.viewimage.CircleImageView;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;

/**
 * 审核专门的视图保存Holder，为了提高效率。
 */
public class ExamineViewHolder {

    //滑动控件
    public SwipeListLayout swipeListLayout;

    //滑动控件根目录
    public LinearLayout examineInfoView;

    //申请人头像
    public CircleImageView member_logo;

    //申请人昵称
    public CommonTextView nickname;

    //申请人申请理由
    public CommonTextView reason;

    //申请人被推荐人
    public CommonTextView recommender;

    //申请人邮箱
    public CommonTextView email;

    //申请人申请时间
    public TextView time;

    //申请人申请状态——通过
    public Button examine_state_adopt;

    //申请人申请状态——忽略
    public TextView examine_state_ignore;

    //状态View
    public TextView state;

    //操作布局
    public LinearLayout operation;

    //忽略
    public LinearLayout ignoreLayout;

    /**
     * The adapter resets this layout to the closed state on every reuse and sets it to Done for
     * handled applications, so it carries the row's swipe state between binds.
     */
    public SwipeListLayout getSwipeListLayout() {
        return swipeListLayout;
    }

    public void setSwipeListLayout(SwipeListLayout swipeListLayout) {
        this.swipeListLayout = swipeListLayout;
    }

    /**
     * This root view's tag holds the bound NewExamine entry, which the adapter reads to match open
     * swipe rows by uid.
     */
    public LinearLayout getExamineInfoView() {
        return examineInfoView;
    }

    public void setExamineInfoView(LinearLayout examineInfoView) {
        this.examineInfoView = examineInfoView;
    }

    public CircleImageView getMember_logo() {
        return member_logo;
    }

    public void setMember_logo(CircleImageView member_logo) {
        this.member_logo = member_logo;
    }

    /**
     * Declared as TextView although the setter takes a CommonTextView, so callers only see
     * TextView methods through it.
     */
    public TextView getNickname() {
        return nickname;
    }

    public void setNickname(CommonTextView nickname) {
        this.nickname = nickname;
    }

    public CommonTextView getReason() {
        return reason;
    }

    public void setReason(CommonTextView reason) {
        this.reason = reason;
    }

    public CommonTextView getRecommender() {
        return recommender;
    }

    public void setRecommender(CommonTextView recommender) {
        this.recommender = recommender;
    }

    public CommonTextView getEmail() {
        return email;
    }

    public void setEmail(CommonTextView email) {
        this.email = email;
    }

    public TextView getTime() {
        return time;
    }

    public void setTime(TextView time) {
        this.time = time;
    }

    /**
     * The adopt button and the ignore view get new click listeners on each bind, so they act on
     * the entry the row currently shows.
     */
    public Button getExamine_state_adopt() {
        return examine_state_adopt;
    }

    public void setExamine_state_adopt(Button examine_state_adopt) {
        this.examine_state_adopt = examine_state_adopt;
    }

    public TextView getExamine_state_ignore() {
        return examine_state_ignore;
    }

    public void setExamine_state_ignore(TextView examine_state_ignore) {
        this.examine_state_ignore = examine_state_ignore;
    }

    public TextView getState() {
        return state;
    }

    public void setState(TextView state) {
        this.state = state;
    }

    public LinearLayout getOperation() {
        return operation;
    }

    public void setOperation(LinearLayout operation) {
        this.operation = operation;
    }

    public LinearLayout getIgnoreLayout() {
        return ignoreLayout;
    }

    public void setIgnoreLayout(LinearLayout ignoreLayout) {
        this.ignoreLayout = ignoreLayout;
    }
}
