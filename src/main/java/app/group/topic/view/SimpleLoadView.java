/*
 * Redeclares the three LoadDataCallback methods and adds no members of its own.
 */
package app.group.topic.view;

import android.os.Bundle;

import app.fragment.base.callback.LoadDataCallback;

public interface SimpleLoadView extends LoadDataCallback {
    @Override
    void loadDataFail(Bundle bundle);

    @Override
    void loadDataSuccess(Bundle bundle);

    @Override
    void loading();
}
