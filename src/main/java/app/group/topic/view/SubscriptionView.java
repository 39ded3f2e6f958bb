/*
 * Load callback that redeclares the three LoadDataCallback methods and adds subscription, which
 * receives a Bundle.
 */
package app.group.topic.view;

import android.os.Bundle;

import app.fragment.base.callback.LoadDataCallback;

public interface SubscriptionView extends  LoadDataCallback{
    @Override
    void loadDataFail(Bundle bundle);

    @Override
    void loadDataSuccess(Bundle bundle);

    @Override
    void loading();


    void subscription(Bundle bundle);
}
