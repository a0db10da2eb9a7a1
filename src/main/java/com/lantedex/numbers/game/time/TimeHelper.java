/*
 * Counts play time in whole seconds: after start, tickRunnable runs every 1000 ms on the Handler,
 * adds 1000 to millSinceStart, reports the total to the listener and reposts itself until stop
 * removes it; setMillSinceStart lets a restored game continue from a stored total.
 */
package com.lantedex.numbers.game.time;

import android.os.Handler;

public class TimeHelper {

    private Handler handler;
    private TimeListener listener;
    private long millSinceStart;
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            millSinceStart += 1000;
            listener.onTick(millSinceStart);
            handler.postDelayed(tickRunnable, 1000);
        }
    };

    public interface TimeListener {
        void onTick(long millSinceStart);
    }

    public TimeHelper(TimeListener listener) {
        millSinceStart = 0;
        handler = new Handler();
        this.listener = listener;
    }

    public void setMillSinceStart(long millSinceStart) {
        this.millSinceStart = millSinceStart;
    }

    public void start() {
        handler.postDelayed(tickRunnable, 1000);
    }

    public void stop() {
        handler.removeCallbacks(tickRunnable);
    }
}
