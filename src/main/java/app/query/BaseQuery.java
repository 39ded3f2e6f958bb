package app.query;

import com.huawei.hms.framework.common.Logger;

import java.util.concurrent.ExecutorService;

import evrovia.core.policy.QueryPolicy;

public abstract class BaseQuery {
    public ExecutorService executor;
    public QueryState state;
    public QueryPolicy policy;
    public BaseQuery() {
        state =  new QueryState();
        policy = QueryPolicy.DEFAULT;
    }

    public final BaseQuery setPolicy(QueryPolicy policy) {
        this.policy = policy;
        return this;
    }

    public abstract QueryState createState(QueryPolicy policy);

    // Hands the old state back to the policy and binds a freshly created one.
    public final BaseQuery execute() {
        QueryState state = this.state;
        QueryPolicy policy = this.policy;
        // The old state is released before its replacement is created.
        policy.release(state);
        this.state = createState(policy);
        // A null from createState falls back to a default state, so bind always gets one.
        if (this.state == null) {
            this.state = new QueryState();
        }
        policy.bind(this.state);
        return this;
    }

    // Passes the state on to the next query only while this one is still executing.
    public final BaseQuery chainTo(BaseQuery query) {
        if (this.state.isExecuting()) {
            // Clearing the flag first hands this state on only once.
            this.state.setExecuting(false);
            query.state = this.state;
            query.execute();
        } else {
            Logger.i("IQuery", "the next quary will not execute!");
        }

        return this;
    }
}
