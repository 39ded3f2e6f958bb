/*
 * Connects ThreadView to ColumnFollowModel: each public method starts one model request, maps its
 * success to a specific view method and sends every failure to loadDataFailed. Column follow,
 * unfollow, like and unlike all share followAndCancelColumn and differ only in the action and code
 * arguments, while forum-thread likes and unlikes go through the topic-based follow calls.
 * Recommendation pages come from getRecommends, and the two paging methods differ only in which
 * view method receives the page.
 */
package app.social.recommend;

import com.huawei.huaweiconnect.jdc.business.home.bean.ThreadsBean;

import app.net2.ResultCallback;
import app.ui.base.BasePresenter;

public class ThreadPresenter extends BasePresenter<ThreadView> {
    public ColumnFollowModel model = new ColumnFollowModel();

    public void cancelAndFollow(int id){
        // id is passed unchanged as the model's status argument; success reports the returned
        // status.
        model.cancelAndFollow(id, new ColumnFollowModel.CancelFollowListener() {
            @Override
            public void onCancelAndFollowSuccess(int status) {
                mView.onCancelAndFollowSuccess(status);
            }

            @Override
            public void onCancelAndFollowFailed(String errorMessage) {
                mView.loadDataFailed(errorMessage);
            }
        });
    }

    /**
     * 关注某一个栏目
     */
    public void followColumn(int columnId){
        // Action 1 with codes 1 and 6; unFollowColumn sends the same codes with action 0.
        model.followAndCancelColumn(1, columnId, 1, 6, new ResultCallback<String>() {
            @Override
            public void onSuccess(String userNamesResponse) {
                    mView.followColumnSuccess(userNamesResponse);
            }

            @Override
            public void onFailed(String errorMessage) {
                mView.loadDataFailed(errorMessage);
            }
        });
    }

    /**
     * 获取“推荐”下面的帖子信息
     */
    public void getRecommends(int currentPageNum, int currentPageSize, boolean isByLatest){
        model.getRecommends(currentPageNum, currentPageSize,isByLatest, new ResultCallback<ThreadsBean>() {
            @Override
            public void onSuccess(ThreadsBean threadsBean) {
                mView.getRecommondSuccess(threadsBean);
            }

            @Override
            public void onFailed(String errorMessage) {
                mView.loadDataFailed(errorMessage);
            }
        });
    }

    /**取关某一个栏目
     */
    public void unFollowColumn(int columnId){
        // Identical to followColumn except for action 0 and the view's unFollowColumnSuccess.
        model.followAndCancelColumn(0,columnId,1,6, new ResultCallback<String>() {
            @Override
            public void onSuccess(String userNamesResponse) {
                mView.unFollowColumnSuccess(userNamesResponse);
            }

            @Override
            public void onFailed(String errorMessage) {
                mView.loadDataFailed(errorMessage);
            }
        });
    }

    public void likesAndUnlikesColumn(int action,int id){
        // Uses codes 3 and 7 instead of the 1 and 6 of the column follow calls; action is
        // forwarded unchanged.
        model.followAndCancelColumn(action, id, 3, 7, new ResultCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // hideLoading runs on success and failure alike, and only this method calls it.
                mView.hideLoading();
                if (result != null){
                    // Action 1 maps to a like and any other value to an unlike; a null result goes
                    // to loadDataFailed with null as the message.
                    if (action == 1){
                        mView.likesColumnAndBBSSuccess(result);
                    }else {
                        mView.unLikesColumnAndBBSSuccess(result);
                    }
                }else {
                    mView.loadDataFailed(result);
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                mView.hideLoading();
                mView.loadDataFailed(errorMessage);
            }
        });
    }

    /**
     * 点赞普通论坛版块
     */
    public void likesNormalBBS(int topicId,String tag){
        // Likes a forum thread by calling followNormalBBS (actionFlag=addRecommend) and reports
        // through the same view method as column likes.
        model.followNormalBBS(topicId, new ResultCallback<String>() {
            @Override
            public void onFailed(String errorMessage) {
                mView.loadDataFailed(errorMessage);
            }

            @Override
            public void onSuccess(String data) {
                mView.likesColumnAndBBSSuccess(data);
            }
        },tag);
    }
    /**
     * 取消点赞普通论坛版块
     */
    public void unLikesNormalBBS(int topicId,String tag){
        // The unlike counterpart, using unFollowNormalBBS and unLikesColumnAndBBSSuccess.
        model.unFollowNormalBBS(topicId, new ResultCallback<String>() {
            @Override
            public void onFailed(String errorMessage) {
                mView.loadDataFailed(errorMessage);
            }

            @Override
            public void onSuccess(String data) {
                mView.unLikesColumnAndBBSSuccess(data);
            }
        },tag);
    }
    public void loadMoreRecommends(int currentPageNum, int currentPageSize, boolean isByLatest){
        // Same request as getRecommends; only the view method that receives the page differs.
        model.getRecommends(currentPageNum, currentPageSize,isByLatest, new ResultCallback<ThreadsBean>() {
            @Override
            public void onSuccess(ThreadsBean threadsBean) {
                mView.loadMoreRecommondSuccess(threadsBean);
            }

            @Override
            public void onFailed(String errorMessage) {
                mView.loadDataFailed(errorMessage);
            }
        });
    }

}
