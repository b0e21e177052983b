package com.brivara.android.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.res.Configuration
import android.os.Binder
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.Observer

import com.brivara.android.R
import com.brivara.android.screens.activity.MainActivity
import com.brivara.android.util.countries.CountriesUtil
import com.brivara.android.util.extensions.createNotification
import com.brivara.android.util.extensions.stopForegroundCompat
import com.brivara.android.util.extensions.tag
import dagger.android.AndroidInjection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.FileLogger
import observers.AppNotificationBuilder
import okhttp3.OkHttpClient
import app.repository.IpRepository
import wireguard.connection.WireGuardManager

import java.util.Locale
import javax.inject.Inject

class WireGuardService : LifecycleService() {

    @Inject
    lateinit var wireguardManager: WireGuardManager

    @Inject
    lateinit var ipRepository: IpRepository

    @Inject
    lateinit var okHttpClient: OkHttpClient

    @Inject
    lateinit var loggingUtil: FileLogger

    @Inject
    lateinit var countriesUtil: CountriesUtil

    private var connectionSeconds: Long? = null
    private var countryCode: String? = null
    private var city: String? = null
    /**
     * Lazy because property initializers run before the service context is attached, and
     * getSystemService needs that context.
     */
    private val notificationManagerLazy = lazy {
        getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
    }
    private val notificationBuilderLazy = lazy {
        AppNotificationBuilder(applicationContext, NOTIFICATION_CHANNEL_ID)
    }
    private val notificationBuilder: AppNotificationBuilder
        get() = notificationBuilderLazy.value

    private val notificationManager: NotificationManager?
        get() = notificationManagerLazy.value

    /**
     * Kept as one instance so repeated Connected states register the same observer, which LiveData
     * ignores for the same owner.
     */
    private val ipObserver = Observer(this::handleIpUpdate)
    private val stateObserver = Observer<WireGuardManager.ConnectionState> { state ->
        handleState(this, state)
    }
    private val timerObserver = Observer(this::handleTimerUpdate)

    override fun onBind(intent: Intent): IBinder? {
        // LifecycleService.onBind dispatches lifecycle events, so the super call must stay even
        // though its result is replaced.
        super.onBind(intent)
        return Binder()
    }

    override fun onCreate() {
        super.onCreate()
        // Injection must precede the first use of `loggingUtil` on the next line.
        AndroidInjection.inject(this)
        loggingUtil.write("${tag()} onCreate()")
        // Notification channels exist only from API 26, and notifications posted there without a
        // channel are not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                "OVPN Notifications",
                NotificationManager.IMPORTANCE_LOW
            )
            notificationManager?.createNotificationChannel(channel)
        }
        // Both observers are bound to the service lifecycle and are removed when the service is
        // destroyed.
        wireguardManager.observeState().observe(this, stateObserver)
        wireguardManager.observeConnectionTime().observe(this, timerObserver)
    }

    override fun onLowMemory() {
        loggingUtil.write("${tag()} onLowMemory()")
        super.onLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        loggingUtil.write("${tag()} onTrimMemory(level: $level)")
        super.onTrimMemory(level)
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        loggingUtil.write("${tag()} onTaskRemoved()")
        super.onTaskRemoved(rootIntent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        loggingUtil.write("${tag()} onStartCommand()")
        // A sticky restart delivers a null intent, so a missing intent falls through to
        // START_STICKY.
        intent?.let {
            if (it.action == DISCONNECT_ACTION) {
                loggingUtil.write("${tag()} disconnect service action")
                wireguardManager.disconnect()
                // Not sticky, so the system does not recreate the service after a user disconnect.
                return Service.START_NOT_STICKY
            }
        }
        return Service.START_STICKY
    }

    override fun onDestroy() {
        loggingUtil.write("${tag()} onDestroy()")
        notificationManager?.cancel(NOTIFICATION_ID)
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        loggingUtil.write("${tag()} onConfigurationChanged(...)")
        buildContentText(true)
        // Rebuilt after a configuration change so localized strings are fetched again.
        createInitialNotification()
        showNotification(this, buildContentText(true))
    }

    private fun handleTimerUpdate(seconds: Long) {
        connectionSeconds = seconds
        updateNotification()
    }

    private fun handleIpUpdate(ip: String?) {
        updateNotification()
    }

    private fun updateNotification() {
        loggingUtil.write("${tag()} updateNotification()")
        showNotification(this, buildContentText(true))
    }

    /**
     * Returns null until a Connected state has set `countryCode`. For 125 seconds the time part
     * uses 125 / 60 = 2 and 125 rem 60 = 5.
     */
    private fun buildContentText(needTime: Boolean = false): String? {
        // Local copy lets the null check smart-cast a mutable property.
        val countryCode = countryCode
        if (countryCode == null) {
            return null
        }

        val countryName = countriesUtil.countryName(countryCode)
        val locationString = countriesUtil.emojiByCountry(countryCode)

        val address =
            "$locationString ${this@WireGuardService.city ?: ""}, ${countryName}"

        val seconds = connectionSeconds
        val timeString = if (needTime && seconds != null) {
            if (seconds < 60) {
                "\n" +
                        getString(R.string.time) +
                        ": ⏱ " +
                        String.format(getString(R.string.connection_time), seconds)
            } else {
                "\n" +
                        getString(R.string.time) +
                        ": ⏱ " +
                        (seconds / 60) +
                        " " +
                        getString(R.string.hours) +
                        " " +
                        String.format(
                            getString(R.string.connection_time),
                            seconds.rem(60)
                        )
            }
        } else ""

        // Reads the current value only, and the IP line is omitted while it is still null.
        val ipAddr = ipRepository.observeIp().value
        val ip = if (ipAddr != null) "\nIP: $ipAddr" else ""

        val message = "$address$timeString$ip"

        return message
    }

    private fun createInitialNotification() {
        loggingUtil.write("${tag()} createInitialNotification(...)")
        notificationBuilder.let { builder ->
            val pendingIntent: PendingIntent =
                Intent(this, MainActivity::class.java).let { notificationIntent ->
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    // Android 12 and later require an explicit mutability flag on every
                    // PendingIntent.
                    PendingIntent.getActivity(
                        this, 0, notificationIntent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                }
            createNotification(
                this,
                null,
                builder,
                NOTIFICATION_CHANNEL_ID,
                NOTIFICATION_ID,
                {
                    // The disconnect action is added to the shared builder only once
                    if (!builder.isDisconnectAdded) {
                        val serviceIntent = Intent(this, WireGuardService::class.java)
                        serviceIntent.action = DISCONNECT_ACTION
                        // FLAG_UPDATE_CURRENT makes an existing PendingIntent with the same
                        // request code and intent take this intent's contents.
                        val disconnectIntent =
                            PendingIntent.getService(
                                this,
                                NOTIFICATION_ID,
                                serviceIntent,
                                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        // Locale.ROOT keeps the uppercasing independent of the device locale.
                        val disconnectTitle = getString(R.string.disconnect).uppercase(Locale.ROOT)
                        builder.isDisconnectAdded = true
                        builder.addAction(
                            R.drawable.ic_notification_ovpn_logo,
                            disconnectTitle,
                            disconnectIntent
                        )
                    }
                },
                pendingIntent,
                loggingUtil
            )
        }
    }

    companion object {
        const val ZERO_VALUE = 0

        /**
         * Shared by notify, cancel and the disconnect PendingIntent request code. Changing it in
         * one place orphans the others.
         */
        private const val NOTIFICATION_ID = 42
        private const val NOTIFICATION_CHANNEL_ID = "OVPN Notifications"
        private const val DISCONNECT_ACTION = "DISCONNECT_ACTION"

        /**
         * Handles connection state changes
         * @param state: connection state
         */
        fun handleState(
            service: WireGuardService,
            state: WireGuardManager.ConnectionState
        ) {
            when (state) {
                is WireGuardManager.ConnectionState.Connected -> {
                    // first() throws if the route is empty.
                    service.countryCode = state.route.first().server.iso2CountryName
                    service.city = state.route.first().server.city
                    service.buildContentText()
                    service.createInitialNotification()
                    // Pooled connections from before the tunnel came up are dropped, so the IP
                    // refresh opens new ones.
                    CoroutineScope(Dispatchers.IO).launch {
                        service.okHttpClient.connectionPool.evictAll()
                        service.ipRepository.refresh()
                    }
                    service.ipRepository.observeIp().observe(service, service.ipObserver)
                }
                WireGuardManager.ConnectionState.Disconnected -> {
                    CoroutineScope(Dispatchers.IO).launch {
                        service.loggingUtil.write("stop service")
                        // Foreground is removed and the notification cancelled before stopSelf, so
                        // no notification outlives the service.
                        service.stopForegroundCompat(Service.STOP_FOREGROUND_REMOVE)
                        service.okHttpClient.connectionPool.evictAll()
                        service.notificationManager?.cancel(NOTIFICATION_ID)
                        service.stopSelf()
                    }
                }
                else -> {}
            }
        }

        fun showNotification(
            service: WireGuardService,
            contentText: String?,
            isTicker: Boolean = false
        ) {
            service.loggingUtil.write("${service.tag()} updateNotification(...)")
            // The builder is shared and mutated on every call. A ticker set once stays, because a
            // false `isTicker` does not clear it.
            val notification = service.notificationBuilder
                .also {
                    it.setStyle(
                        NotificationCompat.BigTextStyle()
                            .bigText(contentText)
                            .setBigContentTitle(service.getString(R.string.app_name))
                    )
                }
                .also {
                    it.setSmallIcon(R.drawable.ic_notification_ovpn_logo)
                    if (isTicker) {
                        it.setTicker(contentText)
                    }
                }
                .build()
            // Reusing the same ID replaces the previous notification instead of adding another.
            service.notificationManager?.notify(NOTIFICATION_ID, notification)
        }
    }
}
