/*
 * Restores a purchase once per call. tryRestorePurchase registers an observer on the user profile
 * LiveData with no lifecycle owner. The first subscription state that arrives decides whether the
 * restore use case runs, and then the observer unregisters itself.
 */
package com.brivara.android.service.onlaunchjob

import auth.AuthRepository
import auth.SubscriptionState
import androidx.lifecycle.Observer
import billing.RestorePurchaseUseCase
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.logging.FileLogger
import app.logging.LogHost

/**
 * Авто-восстановление покупки
 *
 * 1. Подписываемся на изменение premium-статуса
 * 2. Когда пользователь не premium - пробуем восстановить покупку
 */
class RestorePurchaseJob @Inject constructor(
    private val restorePurchaseUseCase: RestorePurchaseUseCase,
    private val appStateHolder: AuthRepository,
    override val logger: FileLogger
) : LogHost {
    private var observer: Observer<SubscriptionState?>? = null

    /**
     * Each call replaces the stored observer. Calling again before the first one fires leaves the
     * earlier observer registered.
     */
    fun tryRestorePurchase() {
        observer = Observer { subscriptionState ->
            if (subscriptionState?.isPremium == true) {
                log("user is already premium. Restoring purchase is not needed")
            } else {
                MainScope().launch {
                    try {
                        restorePurchaseUseCase.restorePurchase()
                    } catch (t: Throwable) {
                        // Restore failures are only logged. Nothing is retried here, and nothing
                        // is rethrown.
                        log("Failed to restore purchase: $t")
                    }
                }
            }
            // Removing the observer after the first value keeps this a one-shot check rather than
            // re-running on every profile change.
            observer?.let { appStateHolder.userProfile.removeObserver(it) }
            observer = null
        }
        appStateHolder.userProfile.observeForever(observer!!)
    }

}
