/*
 * Runs one background key rotation as a WorkManager coroutine job. It asks the key repository for
 * a new key and, if the tunnel is connected, passes that key to the WireGuard manager so it
 * reconnects with it. Notifications report the start, success and failure, but they are shown only
 * while the manager reports a Connected state. The dependencies are injected in the init block, so
 * they are filled before WorkManager calls doWork.
 */
package com.brivara.android.util.schedule

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.logging.FileLogger
import com.brivara.android.R
import dagger.android.HasAndroidInjector
import com.brivara.android.util.extensions.tag as toTag
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.repository.KeyRepository
import result.KeyResult
import wireguard.connection.WireGuardManager

class KeyRotationWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    @Inject
    lateinit var keyRepository: KeyRepository

    @Inject
    lateinit var wireGuardManager: WireGuardManager

    @Inject
    lateinit var loggingUtil: FileLogger

    /**
     * The application context must implement HasAndroidInjector, or this cast throws while the
     * worker is being built. Injecting here fills the lateinit fields before doWork reads them.
     */
    init {
        (context.applicationContext as HasAndroidInjector).androidInjector().inject(this)
    }

    /**
     * Runs entirely on the IO dispatcher. KeyResult.Success maps to Result.success() and
     * KeyResult.Failure maps to Result.failure(), so this worker never asks WorkManager for a
     * retry.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        loggingUtil.write("${toTag()} doWork(): background key rotation began")

        // show notification to indicate key rotation started
        createNotification(applicationContext.getString(R.string.generating_new_key))

        // do actual key rotation request
        return@withContext when (val result = keyRepository.rotateKey()) {
            is KeyResult.Success -> {

                // after key rotation but before key update
                createNotification(applicationContext.getString(R.string.generated_new_key))

                // if vpn connected then reconnect with the new key
                val key = result.data
                // The key is applied only when the tunnel is up and the result carries a key. If
                // either is missing, the worker still reports success without touching the tunnel.
                if(wireGuardManager.state is WireGuardManager.ConnectionState.Connected && key != null) {
                    // setKey moves the manager to Connecting, so any createNotification call after
                    // this point would be skipped by its Connected check.
                    wireGuardManager.setKey(key)
                }

                loggingUtil.write("${toTag()} background key rotation succeeded")
                Result.success()
            }

            is KeyResult.Failure -> {
                loggingUtil.write("${toTag()} background key rotation failed: request didn't succeed")
                loggingUtil.write(this@KeyRotationWorker.toTag() + " showFailedGenerationNotification()")
                createNotification(applicationContext.getString(R.string.generate_new_key_fail))
                // This ends the run as failed. A failed rotation is not retried by this worker.
                Result.failure()
            }
        }
    }

    /**
     * Every message reuses notification id 1, so a later message replaces the earlier one instead
     * of stacking. For example, "generating" is replaced by "generated".
     */
    private fun createNotification(message: String) {
        loggingUtil.write("${this@KeyRotationWorker.toTag()} createNotification(...)")

        // don't show notification if vpn is not active
        if(wireGuardManager.state !is WireGuardManager.ConnectionState.Connected) { return }

        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val channelId = "101"
        val channelName = "OVPN keys info"
        val importance = NotificationManager.IMPORTANCE_LOW
        val title = "OVPN"
        val notificationId = 1

        // create notification channel for android 8+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists does not add a duplicate, so
            // repeating this on each call is harmless.
            val channel = NotificationChannel(channelId, channelName, importance)
            notificationManager.createNotificationChannel(channel)
        }

        // prepare notification
        val builder = NotificationCompat.Builder(applicationContext, channelId)
            .setContentTitle(title)
            .setContentText(message)
            .setSmallIcon(R.drawable.ic_ovpn_logo)

        // show notification
        CoroutineScope(Dispatchers.Main).launch {
            // Posted from a fresh main-thread scope that the worker does not wait on, so doWork
            // may return before the notification appears.
            notificationManager.notify(notificationId, builder.build())
        }
    }
}
