package app.lark.constants;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/*
 * Generate ID for each thread.
 */
public class ThreadTraceIds {
    public static ThreadTraceIds instance = new ThreadTraceIds();
    public static ThreadTraceIds getInstance(){
        return instance;
    }
    public Map<Long, Thread> threadById = new ConcurrentHashMap<Long, Thread>();
    public Map<Long, String> traceIdByThread = new ConcurrentHashMap<Long, String>();

    /**
     * Creates a new ID from the last segment of a random UUID.
     */
    public String newShortId() {
        final String longId = UUID.randomUUID().toString();
        // The last segment of a random UUID's text form is always 12 hex characters.
        return longId.substring(longId.lastIndexOf("-") + 1, longId.length());
    }

    /**
     * Returns an ID for the current thread. An ID is created if needed.
     */
    public String getThreadTraceId() {
        Thread thread = Thread.currentThread();
        long threadId = thread.getId();
        String traceId = traceIdByThread.get(threadId);
        if (traceId == null) {
            synchronized (this) {
                traceId = traceIdByThread.get(threadId);
                if (traceId == null) {
                    traceId = newShortId();
                    traceIdByThread.put(threadId, traceId);
                }
            }
        }
        // The thread is registered on every call so cleanupDeadThreads can find it and drop its ID
        // once it ends.
        threadById.put(threadId, thread);
        return traceId;
    }

    /**
     * Eliminate any IDs for terminated threads.
     */
    public synchronized void cleanupDeadThreads() {
        // Removing through the iterator of a ConcurrentHashMap key view is allowed while other
        // threads keep adding entries.
        Iterator it = threadById.keySet().iterator();
        while (it.hasNext()) {
            Long id = (Long) it.next();
            Thread thread = threadById.get(id);
            if (!thread.isAlive()) { // Check if the thread is still running.
                traceIdByThread.remove(thread.getId());
                it.remove();
            }
        }
    }
}
