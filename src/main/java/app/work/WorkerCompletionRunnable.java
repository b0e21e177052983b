package app.work;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import h5.a_2;

public class WorkerCompletionRunnable implements Runnable {
    public final a_2 mFuture;
    public final ConstraintTrackingWorker mWorker;

    public WorkerCompletionRunnable(
            ConstraintTrackingWorker worker,
            a_2 future) {
        mWorker = worker;
        mFuture = future;
    }

    @Override
    public void run() {
        // Flag test and chosen action both run under the worker's lock, so the flag cannot change
        // in between.
        synchronized (mWorker.o) {
            if (mWorker.p) {
                mWorker.i();
            } else {
                mWorker.q.l(mFuture);
            }
        }
    }
}
