package app.pull;

import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.RefreshListenerAdapter;

/**
 * No-op refresh listener of the app's screens: the same callbacks as RefreshListenerAdapter, seen
 * as a RefreshLayoutListener.
 */
public abstract class CommonRefreshListener extends RefreshListenerAdapter implements RefreshLayoutListener {
}
