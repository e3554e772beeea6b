/*
 * Hands out one shared thread pool via a lazily loaded singleton, rebuilding the pool whenever it
 * is missing or shut down.
 */
package com.gf.sdk.client.utils.thread;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 单例线程池, 快速将任务分配到后台线程, 依赖于NamedThreadFactory
 */
public class ExecutorManager {

    private static final int CORE_POOL_SIZE = 3;
    private static final int MAX_POOL_SIZE = 10;
    private static final long KEEP_ALIVE_TIME = 0L;

    private ThreadPoolExecutor threadPoolExecutor;

    private ExecutorManager() {
    }

    public static ExecutorManager getInstance() {

        return ExecutorManagerHolder.INSTANCE;
    }

    private static class ExecutorManagerHolder {

        /**
         * The JVM creates this when getInstance first loads the holder class.
         */
        private static final ExecutorManager INSTANCE = new ExecutorManager();
    }

    public ThreadPoolExecutor getThreadPoolExecutor() {

        if (threadPoolExecutor == null || threadPoolExecutor.isShutdown()) {//线程池处在终止状态,重新创建一个
            // With 3 core threads and a 100-slot queue, extra threads (up to 10) start only once
            // 100 tasks are waiting; beyond that the default policy rejects new tasks.
            threadPoolExecutor = new ThreadPoolExecutor(
                    CORE_POOL_SIZE,
                    MAX_POOL_SIZE,
                    KEEP_ALIVE_TIME,
                    TimeUnit.MILLISECONDS,
                    new LinkedBlockingDeque<Runnable>(100),//执行前用于保持任务的队列
                    new NamedThreadFactory());//新线程由ThreadFactory创建,线程名字定制化
        }
        return threadPoolExecutor;
    }
}
