/*
 * Extends the load callback contract with examineSuccess and examineFail, each given a Bundle.
 */
package app.group.topic.view;

import android.os.Bundle;

import app.fragment.base.callback.LoadDataCallback;

public interface ExamineView extends LoadDataCallback {
    @Override
    void loadDataFail(Bundle bundle);

    @Override
    void loadDataSuccess(Bundle bundle);

    @Override
    void loading();

    void examineSuccess(Bundle bundle);

    void examineFail(Bundle bundle);
}
