/*
 * Implements the manager by delegating signal queries to an EvroViaProcessor and gating every call
 * on the started flag. beginTrace and endTrace keep the set of in-flight trace ids. The first id
 * added triggers the static b call with the shared HandlerHolder, and removing the last one clears
 * the handler's queue and makes the c call. endTrace reports only when reportEnabled is set.
 */
package evrovia.core;

import android.text.TextUtils;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.netdiag.message.NetDiagBroadcastReceiver;

import evrovia.data.EmptySignalInfo;
import evrovia.data.SignalInfo;
import evrovia.handler.HandlerHolder;
import app.query.EvroViaProcessor;
import evrovia.util.AppContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public class EvroViaManagerImpl extends EvroViaManager {
    private static final String TAG = "EvroViaManagerImpl";

    public EvroViaProcessor evroViaProcessor;
    public HandlerHolder handlerHolder;

    public boolean reportEnabled;

    public Map<String, String> traceIds = new ConcurrentHashMap<>();

    public ExecutorService executor;

    public AtomicBoolean started = new AtomicBoolean(false);

    public EvroViaManagerImpl() {
        // The same HandlerHolder is given to the processor here and to the receiver call in
        // beginTrace.
        handlerHolder = new HandlerHolder();
        evroViaProcessor = new EvroViaProcessor(handlerHolder);
        executor = ExecutorsUtils.newCachedThreadPool("evrovia_asyn");
    }

    @Override
    public SignalInfo getSignalInfo() {
        // Before start, callers get an EmptySignalInfo or level 0 instead of an exception.
        if (started.get()) {
            return evroViaProcessor.getSignalInfo();
        } else {
            return new EmptySignalInfo();
        }
    }

    @Override
    public int getSignalLevel() {
        if (started.get()) {
            return evroViaProcessor.getSignalLevel();
        } else {
            return 0;
        }
    }

    @Override
    public void beginTrace(String traceId, long beginTime) {

        // Either an empty id or an unstarted manager throws IllegalArgumentException.
        if (TextUtils.isEmpty(traceId) || !started.get()) {
            throw new IllegalArgumentException("the traceId is empty,and check your code!");
        }
        // Locking the map makes the empty check and the put one step against endTrace's remove and
        // empty check, so the start and stop calls cannot interleave.
        synchronized (traceIds) {
            // 在发起第一个网络请求的时候收集信号信息
            if (traceIds.isEmpty()) {
                NetDiagBroadcastReceiver.b(AppContext.getContext(), handlerHolder);
            }

            // At most 16 ids are kept: a 17th is dropped, and a repeated id only replaces its
            // begin time.
            if (traceIds.size() < 16) {
                traceIds.put(traceId, String.valueOf(beginTime));
            }
        }
    }

    @Override
    public void endTrace(final String traceId, final boolean success) {

        if (TextUtils.isEmpty(traceId) || !started.get()) {
            throw new IllegalArgumentException("the traceId is empty,and check your code!");
        }
        synchronized (traceIds) {
            traceIds.remove(traceId);
            // 当没有请求的时候取消注册BroadcastReceiver
            if (traceIds.isEmpty()) {
                handlerHolder.getHandler().removeCallbacksAndMessages(null);
                NetDiagBroadcastReceiver.c(AppContext.getContext());
                Logger.i(TAG, "the signalInfo obtain will exit!");
            }
        }

        // Runs outside the lock, so reporting does not hold up other traces.
        if (reportEnabled) {
            evroViaProcessor.reportEnd(success);
        }
    }
}
