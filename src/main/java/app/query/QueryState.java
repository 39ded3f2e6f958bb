/*
 * Holds a query's enabled and executing flags plus a data payload; a new state starts enabled, not
 * executing, with an EmptyDeviceInfo as data.
 */
package app.query;

import evrovia.core.device.EmptyDeviceInfo;

public class QueryState {
    public boolean enabled;
    public boolean executing;
    public Object data;

    public QueryState() {
        // Starting false means chainTo on a fresh state only logs and never runs the next query.
        this.executing = false;
        this.enabled = true;
        data = new EmptyDeviceInfo();
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setExecuting(boolean executing) {
        this.executing = executing;
    }

    public Object getData() {
        return data;
    }

    public boolean isExecuting() {
        return executing;
    }
}
