/*
 * Standalone callback outside LoadDataCallback; load success arrives as a Message, and share
 * success carries no data.
 */
package app.group.topic.view;

import android.os.Bundle;
import android.os.Message;

public interface GroupShareView {
    void loadDataFail(Bundle mBundle);

    void loadDataSuccess(Message msg);

    void loading();

    void shareGroupSuccess();

    void shareGroupFail(Bundle mBundle);
}
