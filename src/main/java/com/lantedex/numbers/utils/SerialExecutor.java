package com.lantedex.numbers.utils;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs the tasks given to execute one at a time, in submission order, on the wrapped executor.
 * The listener is told each time a task ends and nothing more is queued. A completion that came
 * while no listener was set is told to the next listener at once, if nothing was queued since.
 */
public class SerialExecutor implements Executor {

    public interface Listener {
        void onFinish();
    }

    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor executor;
    private Runnable active;
    private Listener listener;
    private boolean unheardFinish;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable r) {
        unheardFinish = false;
        tasks.offer(() -> {
            try {
                r.run();
            } finally {
                scheduleNext();
            }
        });
        if (active == null) {
            scheduleNext();
        }
    }

    private synchronized void scheduleNext() {
        boolean finished = active != null;
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        } else if (finished) {
            unheardFinish = listener == null;
            if (listener != null) listener.onFinish();
        }
    }

    public synchronized void setListener(Listener listener) {
        this.listener = listener;
        if (listener != null && unheardFinish) {
            unheardFinish = false;
            listener.onFinish();
        }
    }
}
