/*
 * Runs submitted tasks one at a time, in submission order, on a delegate executor; each task's
 * wrapper hands the next queued task on, even if the task throws.
 */
package app.database;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class SerialExecutor implements Executor {
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public final Executor executor;
    public Runnable active;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    public synchronized void execute(final Runnable command) {
        tasks.offer(new Runnable() {
            public void run() {
                try {
                    command.run();
                } finally {
                    scheduleNext();
                }
            }
        });
        // While a task is active the new one just waits in the queue; starting it here as well
        // would run two at once.
        if (active == null) {
            scheduleNext();
        }
    }
    public synchronized void scheduleNext() {
        if ((active = tasks.poll()) != null) {
            executor.execute(active);
        }
    }
}
