/*
 * Redeclares LoadDataCallback's loadDataFail, loadDataSuccess and loading methods without adding
 * any members.
 */
package app.group.topic.view;

import android.os.Bundle;

import app.fragment.base.callback.LoadDataCallback;

public interface BaseLoadView extends LoadDataCallback {
    @Override
     void loadDataFail(Bundle bundle);

    @Override
     void loadDataSuccess(Bundle bundle);

    @Override
     void loading();
}
