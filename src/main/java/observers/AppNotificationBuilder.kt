/*
 * Extends NotificationCompat.Builder with one mutable flag; it starts false and nothing here sets
 * it, so the code that adds the action must.
 */
package observers

import android.content.Context
import androidx.core.app.NotificationCompat

/**
 * The service's notification builder; it remembers whether the disconnect action is already on it.
 */
class AppNotificationBuilder(context: Context, channelId: String) : NotificationCompat.Builder(context, channelId) {
    var isDisconnectAdded = false
}
