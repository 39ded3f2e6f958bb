/*
 * Load-data callback view with two extra hooks that report whether a submission succeeded or
 * failed, each carrying a Bundle.
 */
package app.topic.view;

import android.os.Bundle;

import app.fragment.base.callback.LoadDataCallback;

public interface SubmitView extends LoadDataCallback{

    @Override
    void loading();

    @Override
    void loadDataFail(Bundle bundle);

    @Override
    void loadDataSuccess(Bundle bundle);

    //发表版块 话题 成功
    void submitSuccess(Bundle bundle);

    //发表版块 话题 失败
    void submitFail(Bundle bundle);
}
