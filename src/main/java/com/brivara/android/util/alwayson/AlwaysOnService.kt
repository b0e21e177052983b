/*
 * Reconnects the VPN when the service is started. onCreate posts a foreground notification and
 * starts watching the connector's connection state. Each start command loads the stored WireGuard
 * key on the IO dispatcher. It then connects with the last saved connection parameters, or with an
 * automatic source when none are saved. Once the state reaches Connected or Failed, the service
 * waits two seconds, removes its notification and stops itself.
 */
package com.brivara.android.util.alwayson

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Observer
import com.brivara.android.util.extensions.createNotification
import com.brivara.android.util.extensions.stopForegroundCompat
import com.brivara.android.util.extensions.tag as logTag
import com.brivara.android.domain.model.SelectedLocation
import dagger.android.AndroidInjection
import wireguard.connection.WireGuardManager.ConnectionState
import injection.DataCentersRepository
import javax.inject.Inject
import app.repository.KeyRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.FileLogger
import result.KeyResult
import app.vpn.VpnSessionController
import app.data.dao.WireGuardKey

/**
 * Used as both the channel id and the user-visible channel name.
 */
private const val CHANNEL_ID_ALWAYS_ON_SERVICE = "OVPN Always-on"
/**
 * The same id is passed to createNotification and to both cancel calls, so the cancel removes
 * exactly the notification posted in onCreate.
 */
private const val CONNECTION_NOTIFICATION_ID = 95

class AlwaysOnService : VpnService() {

    @Inject
    lateinit var connector: VpnSessionController

    @Inject
    lateinit var keysRepository: KeyRepository

    @Inject
    lateinit var dataCentersRepository: DataCentersRepository

    @Inject
    lateinit var loggingUtil: FileLogger

    private val notificationBuilder by lazy {
        NotificationCompat.Builder(applicationContext, CHANNEL_ID_ALWAYS_ON_SERVICE)
    }

    /**
     * Nullable, so the channel creation and the cancel calls are silently skipped when the service
     * lookup does not return a NotificationManager.
     */
    private val notificationManager: NotificationManager? by lazy {
        getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
    }

    /**
     * Registered in onCreate and removed in onDestroy. States other than Connected and Failed are
     * only logged.
     */
    private val stateObserver = Observer<ConnectionState> {
        loggingUtil.write("${logTag()} new state: {${it.logTag()}}")
        when (it) {
            is ConnectionState.Connected -> {
                CoroutineScope(Dispatchers.Main).launch {
                    // The two-second pause keeps the notification and the service alive briefly
                    // after the final state before shutdown.
                    delay(2000)
                    stopForegroundCompat(Service.STOP_FOREGROUND_REMOVE)
                    notificationManager?.cancel(CONNECTION_NOTIFICATION_ID)
                    stopSelf()
                }
            }

            ConnectionState.Failed -> {
                CoroutineScope(Dispatchers.Main).launch {
                    delay(2000)
                    stopForegroundCompat(Service.STOP_FOREGROUND_REMOVE)
                    notificationManager?.cancel(CONNECTION_NOTIFICATION_ID)
                    stopSelf()
                }
            }

            else -> {

            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Injection must come before any use of the lateinit fields, starting with the log call
        // below. Reading them earlier throws UninitializedPropertyAccessException.
        AndroidInjection.inject(this)
        loggingUtil.write("${logTag()} onCreate()")
        // Notification channels exist only from API 26. The channel must exist before
        // createNotification posts to this channel id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notificationManager?.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID_ALWAYS_ON_SERVICE,
                    CHANNEL_ID_ALWAYS_ON_SERVICE,
                    NotificationManager.IMPORTANCE_LOW
                )
            )
        }

        createNotification(
            service = this,
            text = "Always-on notification",
            channelId = CHANNEL_ID_ALWAYS_ON_SERVICE,
            builder = notificationBuilder,
            id = CONNECTION_NOTIFICATION_ID,
            loggingUtil = loggingUtil
        )

        // observeForever has no lifecycle owner, so the matching removeObserver in onDestroy is
        // what detaches the service from the LiveData.
        connector.observeConnectionState().observeForever(stateObserver)
    }

    override fun onDestroy() {
        connector.observeConnectionState().removeObserver(stateObserver)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        loggingUtil.write("${logTag()} onStartCommand(...)")
        CoroutineScope(Dispatchers.IO).launch {
            loggingUtil.write("${logTag()} get key")
            // Any result other than KeyResult.Success yields null here and ends in the no-key
            // branch.
            val key = (keysRepository.getKey() as? KeyResult.Success<*>)?.value as WireGuardKey?
            if (key != null) {
                loggingUtil.write("${logTag()} key found")
                val connectionParams = dataCentersRepository.getLastConnectionParams()
                if (connectionParams != null) {
                    // The first source is the entry hop and the second, if any, the exit hop. The
                    // connector sets LiveData values, so it is called on the main thread.
                    val country = connectionParams.sources.firstOrNull() ?: SelectedLocation.Auto
                    // The exit hop is null when only one source was saved.
                    val server = connectionParams.sources.getOrNull(1)
                    withContext(Dispatchers.Main) { connector.connect(country, server, key) }
                } else {
                    loggingUtil.write("${logTag()} no saved params found, will try auto")
                    connector.coldStartWithAutomaticSource(key)
                }
            } else {
                loggingUtil.write("${logTag()} no key found")
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again, possibly with a null intent.
        return Service.START_STICKY
    }
}
