// Stand-in for the deferred interruption module: the caller waits for its task, deferring its own interrupts.
package com.e1c.g5rt.server.deferred.interruption;

import com.google.common.base.Throwables;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.common.util.concurrent.Uninterruptibles;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

public final class DeferredInterruptionExecutor {
    private final String name;
    private ThreadPoolExecutor workers;

    private DeferredInterruptionExecutor(String name) {
        this.name = name;
    }

    public static DeferredInterruptionExecutor create(String name) {
        return new DeferredInterruptionExecutor(name);
    }

    public void initialize(int threads) {
        workers = new ThreadPoolExecutor(threads, threads, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                new ThreadFactoryBuilder().setNameFormat(name + "-%d").setDaemon(true).build());
        workers.prestartAllCoreThreads();
    }

    public <T> T execute(Supplier<T> task) {
        try {
            return Uninterruptibles.getUninterruptibly(workers.submit(task::get));
        } catch (ExecutionException e) {
            Throwables.throwIfUnchecked(e.getCause());
            throw new IllegalStateException(e.getCause());
        }
    }

    public void execute(Runnable task) {
        execute(() -> {
            task.run();
            return null;
        });
    }

    public void shutdown(boolean fast) {
        if (fast) {
            // Queued tasks never start; cancelling them releases their callers.
            workers.shutdownNow().forEach(queued -> ((Future<?>) queued).cancel(false));
        } else {
            workers.shutdown();
        }
    }
}
