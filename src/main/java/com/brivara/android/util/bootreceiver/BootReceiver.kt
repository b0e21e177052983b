/*
 * Runs at boot: reads the settings off the main thread and starts BootService as a foreground
 * service when autoConnect is on.
 */
package com.brivara.android.util.bootreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import dagger.android.AndroidInjection
import factory.LocalSettingsRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Starts [BootService] once the device has booted, if the user turned auto-connect on.
 */
class BootReceiver : BroadcastReceiver() {

    @Inject
    lateinit var localSettingsRepository: LocalSettingsRepository

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action returns before injection, so it does no work.
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) return
        AndroidInjection.inject(this, context)
        // goAsync keeps the broadcast open while the settings load on the IO dispatcher; finish in
        // the finally block closes it even when reading or starting throws.
        val result = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (localSettingsRepository.getSettings().autoConnect) {
                    ContextCompat.startForegroundService(context, Intent(context, BootService::class.java))
                }
            } finally {
                result.finish()
            }
        }
    }
}
