/*
 * Runs GeekThread tasks on one pool per ThreadType, built the first time that type is used;
 * execute is synchronized so each pool is built once.
 */
package com.pelvivel.thread;

import com.pelvivel.thread.task.GeekThread;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One pool per thread type; queued tasks start highest priority first.
 */
public class GeekThreadManager {
    private static final GeekThreadManager instance = new GeekThreadManager();
    private final Map<ThreadType, ThreadPoolExecutor> pools = new EnumMap<>(ThreadType.class);

    public static GeekThreadManager getInstance() {
        return instance;
    }

    public synchronized void execute(GeekThread task, ThreadType type) {
        ThreadPoolExecutor pool = pools.get(type);
        if (pool == null) {
            // Four threads for NORMAL_THREAD and one for the other type. Core equals max and the
            // queue is unbounded, so tasks beyond the busy threads wait in GeekThread.compareTo
            // order, and idle threads end after 30 s.
            int size = type == ThreadType.NORMAL_THREAD ? 4 : 1;
            pool = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
            pool.allowCoreThreadTimeOut(true);
            pools.put(type, pool);
        }
        pool.execute(task);
    }
}
