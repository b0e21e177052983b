/*
 * Schedules key rotation through WorkManager: one delayed, network-bound KeyRotationWorker request
 * with linear retry. The Context is held weakly, so both methods log and then return without
 * effect once it is collected.
 */
package app.rotation

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.logging.FileLogger
import app.logging.LogHost
import com.brivara.android.util.schedule.KeyRotationWorker
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class KeyRotationSchedulerImpl(context: Context, override val logger: FileLogger) : KeyRotationScheduler, LogHost {

    private val contextRef = WeakReference(context)

    override fun scheduleKeyRotation(timeDelta: Long) {
        log("scheduleKeyRotation(...)")

        val context: Context = contextRef.get() ?: return
        // cancelAllWork below clears every job in this WorkManager, not only rotations, so the new
        // request ends up as the only pending job.
        val workManager = WorkManager.getInstance(context)

        // Cancel all existing jobs.
        workManager.cancelAllWork()

        // The delay is in milliseconds, e.g. 3_600_000 runs the worker one hour after enqueue,
        // once the network is connected.
        val requestBuilder = OneTimeWorkRequest.Builder(KeyRotationWorker::class.java)
            .setInitialDelay(timeDelta, TimeUnit.MILLISECONDS)

        // Require network connectivity to run the job.
        requestBuilder.setConstraints(
            Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build())

        // Retry in case the key rotation call fails.
        requestBuilder.setBackoffCriteria(
            BackoffPolicy.LINEAR,
            1L, TimeUnit.MINUTES)

        // With LINEAR backoff of one minute, a failed attempt is retried after about 1, then 2,
        // then 3 minutes.
        workManager.enqueue(listOf(
            requestBuilder.build()))

        log("key rotation scheduled for ${(System.currentTimeMillis() + timeDelta).epochMillisToString()}")
    }

    override fun dismissRotations() {
        log("dismissRotations()")

        val context: Context = contextRef.get() ?: return
        WorkManager.getInstance(context).cancelAllWork()
    }
}
