/*
 * Loads topic-type lists and paged topic lists for a group, and sends like and unlike requests for
 * a board, reporting each result to the attached TopicListView. Each public method builds its
 * request and hands it to one of three model objects. It then answers through an anonymous
 * callback that calls the view's success or failure methods. loadData and loadMoreTypeList send
 * the same getTypeList request and differ in whether loading is shown first and which view method
 * receives a successful reply.
 */
package com.huawei.huaweiconnect.jdc.business.home.ui.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicType;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.forum.model.GroupDetailResponse;
import app.social.recommend.ColumnFollowModel;
import app.recommend.theme.ThemeListModel;
import app.bbs.topic.view.TopicListView;
import app.thread.api.ThreadApi;
import app.ui.base.BasePresenter;
import app.net2.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductSuggestionsPresenter extends BasePresenter<TopicListView> {
    /**
     * The ThreadApi is built from the constructor's context and is used only by getTypeThemeList;
     * model serves the paged list loads and homeFollowModel the like and unlike requests.
     */
    public ThreadApi topicModel;
    public ThemeListModel model = new ThemeListModel();
    public ColumnFollowModel homeFollowModel;

    public ProductSuggestionsPresenter(Context context) {
        topicModel = new ThreadApi(context, null);
        homeFollowModel = new ColumnFollowModel();
    }

    /**
     * start is sent unchanged as the "start" parameter, next to a fixed "size" of 20, so each call
     * asks for one page of 20 topics of the given type.
     */
    public void getTypeThemeList(String gid, String typeId, int start) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupid", gid);
        params.put("start", start);
        params.put("size", 20);
        params.put("typeid", typeId);
        topicModel.loadTopicListData(params, true, new OkHttpResponseCallback(new app.fragment.base.callback.ResultCallback() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                mView.loadDataFailed(errorMsg);
            }

            @Override
            public void onSuccess(JSONObject result) {
                List<TopicType> typeThemeList = null;
                List<TopicType> selectedThemeList = null;
                try {
                    Gson parser = new Gson();
                    // Each list is parsed only if its key is present, so a reply missing either
                    // key reaches the view with null for that list rather than an empty list.
                    if (result.has("typelist")) {
                        // The anonymous TypeToken subclass keeps the List<TopicType> element type
                        // at runtime, so Gson builds TopicType objects instead of generic maps.
                        typeThemeList = parser.fromJson(result.getString("typelist"), new TypeToken<List<TopicType>>() {
                        }.getType());
                    }
                    if (result.has("selectedTypeList")) {
                        selectedThemeList = parser.fromJson(result.getString("selectedTypeList"), new TypeToken<List<TopicType>>() {
                        }.getType());
                    }
                    mView.getThemeTypeListSuccess(typeThemeList, selectedThemeList);
                } catch (JSONException e) {
                    mView.loadDataFailed(e.getMessage());
                }
            }
        }));
    }

    /**
     * 普通板块点赞
     *
     * @param fid
     * @param tid
     */
    public void likesNormalBBS(int fid, String tid) {
        // fid and tid are forwarded unchanged, and the message from a successful reply goes to
        // likesBBSSuccess.
        homeFollowModel.followNormalBBS(fid, new ResultCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                mView.likesBBSSuccess(msg);
            }

            @Override
            public void onFailed(String msg) {
                mView.likesFailed(msg);
            }
        }, tid);
    }

    /**
     * 普通板块取消点赞
     *
     * @param fid
     * @param tid
     */
    public void unLikesNormalBBS(int fid, String tid) {
        homeFollowModel.unFollowNormalBBS(fid, new ResultCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                mView.unLikesBBSSuccess(msg);
            }

            @Override
            public void onFailed(String e) {
                // Unlike failures share likesFailed with the like request, so the view cannot tell
                // the two apart by callback.
                mView.likesFailed(e);
            }
        }, tid);
    }

    /**
     * Loading is shown only when isShowLoading is true, but hideLoading runs on both success and
     * failure either way, so a silent refresh still ends with a hideLoading call.
     */
    public void loadData(String gid, String typeId, int start, boolean isShowLoading) {
        if (isShowLoading) {
            mView.showLoading();
        }
        model.getTypeList(gid, typeId, start, new ResultCallback<GroupDetailResponse>() {
            @Override
            public void onSuccess(GroupDetailResponse response) {
                mView.hideLoading();
                mView.getListDataSuccess(response);
            }

            @Override
            public void onFailed(String error) {
                mView.hideLoading();
                mView.loadDataFailed(error);
            }
        });
    }

    /**
     * Never shows the loading indicator. Success goes to loadMoreTypeSuccess instead of
     * getListDataSuccess, while failure uses the same loadDataFailed as loadData.
     */
    public void loadMoreTypeList(String gid, String typeId, int start) {
        model.getTypeList(gid, typeId, start, new ResultCallback<GroupDetailResponse>() {
            @Override
            public void onSuccess(GroupDetailResponse response) {
                mView.hideLoading();
                mView.loadMoreTypeSuccess(response);
            }

            @Override
            public void onFailed(String error) {
                mView.hideLoading();
                mView.loadDataFailed(error);
            }
        });
    }
}
