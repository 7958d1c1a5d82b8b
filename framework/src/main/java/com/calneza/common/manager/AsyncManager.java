/*
 * Process-wide singleton that runs log-writing tasks on a five-thread scheduled pool. Each task
 * starts about 10 ms after execute is called, and callers get no handle to its outcome.
 */
package com.calneza.common.manager;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 异步任务管理器
 * 登录日志、操作日志等在请求线程之外写入
 */
public class AsyncManager
{
    /**
     * 操作延迟10毫秒
     */
    private static final int OPERATE_DELAY_TIME = 10;

    /**
     * 异步操作任务调度线程池
     */
    private final ScheduledExecutorService executor;

    /**
     * 单例模式
     */
    private static final AsyncManager ME = new AsyncManager();

    private AsyncManager()
    {
        AtomicInteger threadNumber = new AtomicInteger(1);
        // Tasks beyond the five busy threads wait in the pool's queue; daemon threads do not keep
        // the JVM alive, so tasks still queued at exit may never run.
        executor = new ScheduledThreadPoolExecutor(5, runnable -> {
            // Threads are named async-log-1, async-log-2 and so on; the counter is atomic because
            // new threads can be created concurrently.
            Thread thread = new Thread(runnable, "async-log-" + threadNumber.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        });
    }

    public static AsyncManager me()
    {
        return ME;
    }

    /**
     * 执行任务
     *
     * @param task 任务
     */
    public void execute(TimerTask task)
    {
        executor.schedule(task, OPERATE_DELAY_TIME, TimeUnit.MILLISECONDS);
    }
}
