/*
 * Creates thread pools whose threads get numbered names from a caller-supplied format pattern.
 */
package com.zaltanix.common.connection.uitls;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtil {

    /**
     * Because the LinkedBlockingQueue is unbounded, extra tasks wait in the queue and the pool
     * never grows past corePoolSize.
     */
    public static ThreadPoolExecutor newNamedThreadPool(final int corePoolSize, int maximumPoolSize, final String name) {
        return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private int count = 0;

            @Override
            public Thread newThread(Runnable r) {
                // The name is a format string filled with the counter, so "io-%d" gives io-0, io-1
                // and so on. Without a specifier, every thread gets the same name.
                String threadName = String.format(name, count);
                Thread thread = new Thread(r);
                thread.setName(threadName);
                count++;
                return thread;
            }
        });
    }

}
