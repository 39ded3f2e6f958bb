/*
 * Callbacks that ThreadPresenter drives: success for column follows, likes and recommendation
 * pages, loadDataFailed for every failure, and hideLoading after a column like or unlike.
 */
package app.social.recommend;

import com.huawei.huaweiconnect.jdc.business.home.bean.ThreadsBean;

import app.ui.base.BaseView;

public interface ThreadView extends BaseView {

    void followColumnSuccess(String response);

    void getRecommondSuccess(ThreadsBean threadsBean);

    void unFollowColumnSuccess(String response);

    void likesColumnAndBBSSuccess(String response);

    void hideLoading();

    void loadDataFailed(String errorMessage);

    void unLikesColumnAndBBSSuccess(String response);

    void onCancelAndFollowSuccess(int status);

    void loadMoreRecommondSuccess(ThreadsBean threadsBean);

}
