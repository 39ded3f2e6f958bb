/*
 * Login screen callback that redeclares the loading and failure notifications it inherits.
 */
package login.view;

import android.os.Bundle;

import app.fragment.base.callback.LoadDataCallback;

public interface LoginView extends LoadDataCallback {
    @Override
    void loading();

    @Override
    void loadDataFail(Bundle bundle);

}
