/*
 * Loads the subscription products, picks a default plan and exposes the list and the selection to
 * data binding. Call start first: it collects the product flow and the purchase-operation flow in
 * viewModelScope. refreshData then asks the repository to reload and records whether a user is
 * signed in. purchaseSubscription starts a purchase of the selected product, using the activity
 * provider that the fragment sets. A purchase that ends in success or failure makes the screen
 * close.
 */
package com.brivara.android.screens.paywall

import android.app.Activity
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import auth.AuthRepository
import purchase.PurchaseRepository
import com.brivara.android.data.OperationState
import com.brivara.android.data.entity.SubscriptionProduct
import com.brivara.android.screens.common.BaseViewModel
import app.event.UiEvent
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.logging.FileLogger
import app.paywall.PaywallState as SubscriptionState

class PaywallViewModel(
    private val purchaseRepository: PurchaseRepository,
    val authRepository: AuthRepository,
    loggingUtil: FileLogger
) : BaseViewModel(loggingUtil) {
    // set by the fragment once its view exists and cleared on pause & stop so the activity isn't leaked
    var activityProvider: (() -> Activity)? = null

    @JvmField val isLoading = ObservableBoolean(true)
    @JvmField val isSignedOut = ObservableBoolean(false)
    @JvmField val isPurchasing = ObservableBoolean(false)

    val subscriptionState = MutableLiveData<SubscriptionState>()
    @JvmField var selectedSubscription = MutableLiveData<SubscriptionProduct>()

    override fun onCleared() {
        write("onCleared()")
    }

    fun currentSubscription(): SubscriptionProduct? {
        return selectedSubscription.value
    }

    fun purchaseSubscription() {
        write("purchaseSubscription ${currentSubscription()}")
        launchTask {
            try {
                // Returns without logging anything more when no activity provider or no selection
                // exists.
                if (activityProvider == null ||
                    currentSubscription() == null) {
                    return@launchTask
                }
                // Passes a lambda instead of an activity, so the activity is looked up when the
                // repository calls it. If the provider has been cleared by then, the result is
                // null.
                purchaseRepository.purchaseSubscriptionProduct(currentSubscription()!!.sku) {
                    activityProvider?.invoke()
                }
            } catch (e: Throwable) {
                write("failed to make purchase: $e")
            }
        }
    }

    override fun start() {
        pending = true

        purchaseRepository.products
            .onEach {
                write("received list of subscription products: $it")
                if (it.isEmpty()) {
                    write("received empty product list")
                    // An empty list leaves the earlier state and selection untouched.
                    return@onEach
                }

                if (currentSubscription() == null) {
                    // An existing selection is kept across updates. Otherwise the first product
                    // with isMonthSubscription(1) is chosen, or the first product if none matches.
                    // For example, [A, B] where only B matches selects B.
                    selectedSubscription.value = it.find { it.isMonthSubscription(1) } ?: it.first()
                }

                // The selection is non-null here, since it either existed already or was just set
                // from a non-empty list.
                subscriptionState.value = SubscriptionState(it, currentSubscription()!!)
            }
            .launchIn(viewModelScope)

        purchaseRepository.operationStateFlow
            .drop(1)
            .onEach {
                isPurchasing.set(it == OperationState.IN_PROGRESS)
                if (it == OperationState.SUCCESS || it == OperationState.FAILED) {
                    // Both success and failure reset the repository's state, then close the
                    // paywall.
                    purchaseRepository.resetOperationState()
                    loadState.postValue(UiEvent.Close)
                }
            }
            .launchIn(viewModelScope)
    }

    fun refreshData() {
        write("refreshData()")
        launchTask {
            purchaseRepository.updateSubscriptionProducts()
            // Runs after the product update returns, within the same task.
            isSignedOut.set(!authRepository.isUserPresent())
        }
    }
}
