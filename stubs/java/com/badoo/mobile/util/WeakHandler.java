// Stand-in for badoo's WeakHandler (not served by any registry): posts runnables through a Handler
// that holds them only weakly; the WeakHandler keeps them alive, so a pending post does not keep
// its owner (an Activity or View) from being collected.
package com.badoo.mobile.util;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WeakHandler {

    private final Handler mHandler = new Handler();
    /** Posted wrapper -> its runnable (the strong reference), until it runs or is removed. */
    private final Map<WeakRunnable, Runnable> mPending = new HashMap<>();

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(wrap(r), delayMillis);
    }

    public final boolean postAtTime(Runnable r, long uptimeMillis) {
        return mHandler.postAtTime(wrap(r), uptimeMillis);
    }

    public final void removeCallbacks(Runnable r) {
        synchronized (mPending) {
            Iterator<Map.Entry<WeakRunnable, Runnable>> it = mPending.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<WeakRunnable, Runnable> entry = it.next();
                if (entry.getValue() == r) {
                    mHandler.removeCallbacks(entry.getKey());
                    it.remove();
                }
            }
        }
    }

    private WeakRunnable wrap(Runnable r) {
        WeakRunnable w = new WeakRunnable(this, r);
        synchronized (mPending) {
            mPending.put(w, r);
        }
        return w;
    }

    private static class WeakRunnable implements Runnable {
        private final WeakReference<WeakHandler> owner;
        private final WeakReference<Runnable> target;

        WeakRunnable(WeakHandler handler, Runnable r) {
            owner = new WeakReference<>(handler);
            target = new WeakReference<>(r);
        }

        @Override
        public void run() {
            WeakHandler handler = owner.get();
            if (handler != null) {
                synchronized (handler.mPending) {
                    handler.mPending.remove(this);
                }
            }
            Runnable r = target.get();
            if (r != null) {
                r.run();
            }
        }
    }
}
