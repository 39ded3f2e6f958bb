/*
 * Load-data callback view adding a Bundle-based success hook for fetched type lists, with no
 * matching failure hook.
 */
package app.topic.view;

import android.os.Bundle;

import app.fragment.base.callback.LoadDataCallback;

public interface TypeListView extends LoadDataCallback{

    @Override
    void loading();

    @Override
    void loadDataFail(Bundle bundle);

    @Override
    void loadDataSuccess(Bundle bundle);

    //获取版块 话题分类 成功
    void getTypeListSuccess(Bundle bundle);
}
