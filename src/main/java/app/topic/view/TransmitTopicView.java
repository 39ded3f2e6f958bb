/*
 * Load-data callback view with a success hook and a failure hook for transmitting a topic, each
 * given a Bundle.
 */
package app.topic.view;

import android.os.Bundle;

import app.fragment.base.callback.LoadDataCallback;

public interface TransmitTopicView extends LoadDataCallback{

    @Override
    void loading();

    @Override
    void loadDataFail(Bundle bundle);

    @Override
    void loadDataSuccess(Bundle bundle);

    void transmitTopicSuccess(Bundle bundle);
    void transmitTopicFail(Bundle bundle);
}
