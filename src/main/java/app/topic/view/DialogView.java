/*
 * Load-data callback view that adds one hook, cancelDialog, for the caller to stop a shown loading
 * state.
 */
package app.topic.view;

import android.os.Bundle;

import app.fragment.base.callback.LoadDataCallback;

public interface DialogView extends LoadDataCallback{

    @Override
    void loading();

    @Override
    void loadDataFail(Bundle bundle);

    @Override
    void loadDataSuccess(Bundle bundle);

    //停止Loading
    void cancelDialog();
}
