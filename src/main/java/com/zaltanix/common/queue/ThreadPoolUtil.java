/*
 * Builds a ThreadPoolExecutor whose threads are named by formatting the given pattern with a
 * running counter. Tasks go into an unbounded LinkedBlockingQueue and wait there whenever
 * corePoolSize threads are busy. Threads above the core count are kept alive for 60 s after going
 * idle.
 */
package com.zaltanix.common.queue;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.xutils.common.util.LogUtil;

/**
 * 线程池
 */
public class ThreadPoolUtil {

    /**
     * 自定义创建线程池
     * @param corePoolSize 核心线程数
     * @param maxPoolSize  最大线程数
     * @param name  线程名称
     * @return ThreadPoolExecutor
     */
    public static ThreadPoolExecutor newNamedThreadPool(int corePoolSize, int maxPoolSize, String name) {
        return new ThreadPoolExecutor(corePoolSize, maxPoolSize, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                new ThreadFactory() {
                    private int count = 0;
                    @Override
                    public Thread newThread(Runnable runnable) {
                        Thread thread;
                        // The counter starts at 0, so for the pattern "thread-messagequeue-%d" the
                        // first thread is named thread-messagequeue-0.
                        String threadName = String.format(name, count);
                        LogUtil.d("创建线程：" + threadName);
                        thread = new Thread(runnable);
                        thread.setName(threadName);
                        count++;
                        return thread;
                    }
                });
    }

}
