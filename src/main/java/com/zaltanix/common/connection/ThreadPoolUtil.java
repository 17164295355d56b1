/*
 * Creates a thread pool with an unbounded queue whose threads are named from a format string.
 */
package com.zaltanix.common.connection;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池工厂类
 * */
public class ThreadPoolUtil {

  public static ThreadPoolExecutor newNamedThreadPool(
      int coreThreadCount, int maxThreadCount, String name) {
    // Because the LinkedBlockingQueue is never full, the pool never grows past coreThreadCount, so
    // the maximum and the 60-second keep-alive matter only if the core count exceeds nothing
    // queued.
    return new ThreadPoolExecutor(
        coreThreadCount,
        maxThreadCount,
        60,
        TimeUnit.SECONDS,
        new LinkedBlockingQueue<>(),
        new ThreadFactory() {
          private int count = 0;

          @Override
          public Thread newThread(Runnable r) {
            // The %d in name takes a counter from 0, so "thread-connection-%d" gives
            // thread-connection-0, then thread-connection-1.
            String threadName = String.format(name, count);
            Thread thread = new Thread(r);
            thread.setName(threadName);
            count++;
            return thread;
          }
        });
  }
}
