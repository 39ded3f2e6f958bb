/*
 * Callback view for loading data and for an attachment examination result: the attachment id on
 * success, a Bundle on failure.
 */
package app.topic.view;

import android.os.Bundle;

import app.fragment.base.callback.LoadDataCallback;

public interface AttachExamineView extends LoadDataCallback {

    @Override
    void loading();

    @Override
    void loadDataFail(Bundle bundle);

    @Override
    void loadDataSuccess(Bundle bundle);

    //问题通过或删除问题
    void attachExamineSuccess(String attachId);
    void attachExamineFail(Bundle bundle);

}
