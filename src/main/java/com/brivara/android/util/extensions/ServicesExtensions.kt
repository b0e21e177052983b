/*
 * Helpers that let a Service enter and leave the foreground across API levels. createNotification
 * configures the caller's builder, builds it and starts the foreground. stopForegroundCompat picks
 * the int-flag or boolean stopForeground call by SDK level.
 */
package com.brivara.android.util.extensions

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.os.Build
import com.brivara.android.R
import app.logging.FileLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.core.app.NotificationCompat.BigTextStyle
import androidx.core.app.NotificationCompat.Builder as NotificationBuilder
import androidx.core.content.res.ResourcesCompat

fun createNotification(
    service: Service,
    text: String? = null,
    builder: NotificationBuilder,
    channelId: String,
    id: Int,
    onBuilt: (() -> Unit)? = null,
    contentIntent: PendingIntent? = null,
    loggingUtil: FileLogger?
) {
    loggingUtil?.write("${service.tag()} createNotification(...) text: $text")

    val appName = service.getString(R.string.app_name)
    // The caller's builder is changed in place, so any settings from earlier calls stay on it
    // unless they are overwritten here.
    builder
        .setContentTitle(appName)
        .setContentIntent(contentIntent)
        .setOnlyAlertOnce(true)
        .setOngoing(true)
    builder.setSmallIcon(R.drawable.ic_notification_ovpn_logo)
    builder.setColor(ResourcesCompat.getColor(service.resources, R.color.primaryMain, null))


    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        builder.setChannelId(channelId)
    }

    // The callback runs after the base settings and before the style and build; it receives no
    // arguments.
    onBuilt?.invoke()

    builder.setStyle(
        BigTextStyle().bigText(text).setBigContentTitle(appName)
    )

    val notification = builder.build()
    // startForeground is posted to the main dispatcher, so this function returns before the
    // service is actually in the foreground.
    CoroutineScope(Dispatchers.Main).launch {
        service.startForeground(id, notification)
    }
}


fun Service.stopForegroundCompat(flags: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        stopForeground(flags)
    } else {
        // Before API N only a boolean exists, so STOP_FOREGROUND_REMOVE (1) gives true and
        // STOP_FOREGROUND_DETACH (2) alone gives false.
        stopForeground(flags and Service.STOP_FOREGROUND_REMOVE != 0)
    }
}
