/*
 * Extends the data-load callback with a method that takes a bundle of group spaces, and
 * re-declares its loading, success and failure callbacks.
 */
package app.groupspace.view;

import android.os.Bundle;

import app.fragment.base.callback.LoadDataCallback;

public interface GroupSpaceListView extends LoadDataCallback {
    void getLocalGroupSpaceList(Bundle groupSpace);

    @Override
    void loadDataFail(Bundle errorBundle);

    @Override
    void loadDataSuccess(Bundle groupSpaceBundle);

    @Override
    void loading();
}
