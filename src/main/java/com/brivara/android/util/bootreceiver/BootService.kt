/*
 * Runs a foreground service that starts after device boot. Dagger fills the injected fields first,
 * so the file logger can be used. Then, on Android O and later, it creates a low-importance
 * notification channel. It hands the shared lazy builder to createNotification, which promotes the
 * service to the foreground with a "device booted" notification. onStartCommand only logs, and it
 * asks the system to restart the service if it is killed.
 */
package com.brivara.android.util.bootreceiver

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import com.brivara.android.util.extensions.tag
import dagger.android.AndroidInjection
import com.brivara.android.util.extensions.createNotification
import app.logging.FileLogger
import javax.inject.Inject
import wireguard.connection.WireGuardManager
import androidx.core.app.NotificationCompat.Builder as NotificationBuilder

class BootService : Service() {
    /**
     * The safe cast yields null if the system service is not a NotificationManager, and channel
     * creation is then skipped without an error.
     */
    private val notificationManager by lazy {
        getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
    }
    private val notificationBuilder by lazy {
        NotificationBuilder(applicationContext, CHANNEL_ID)
    }

    @Inject
    lateinit var wireGuardManager: WireGuardManager
    @Inject
    lateinit var loggingUtil: FileLogger

    /**
     * Each bind returns a new Binder that exposes no methods of its own.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return Binder()
    }

    override fun onCreate() {
        super.onCreate()
        // Injection must come before the first loggingUtil use, because reading an unset lateinit
        // property throws.
        AndroidInjection.inject(this)
        loggingUtil.write("${tag()} onCreate()")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel ID is also used as the user-visible channel name.
            val channel = NotificationChannel(
                CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW
            )
            notificationManager?.createNotificationChannel(channel)
        }

        loggingUtil.write("${tag()} createInitialNotification(...)")
        createNotification(
            service = this,
            text = DEVICE_BOOTED_LABEL,
            builder = notificationBuilder,
            channelId = CHANNEL_ID,
            id = CONNECTED_NOTIFICATION_ID,
            loggingUtil = loggingUtil
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        loggingUtil.write("${tag()} onStartCommand()")

        // START_STICKY lets the system recreate the service after killing it, with a null intent.
        return START_STICKY
    }

    companion object {
        private const val DEVICE_BOOTED_LABEL = "device booted"
        private const val CONNECTED_NOTIFICATION_ID = 34
        private const val CHANNEL_ID = "OVPN Device boot"
    }
}
