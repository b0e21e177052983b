/*
 * Wires the app's real purchase path by hand over ApiTestBed's services and databases: a
 * user-profile repository, GoogleBilling with its client provider, the price transformer, receipt
 * validation and PurchaseRepositoryImpl, all logging to the bed's logger. The single test runs
 * PaywallViewModel through start and refreshData. It checks the plan list and the preselected plan
 * against the repository's own products. It then buys the second plan from a Robolectric activity
 * and waits for the paywall to close. Every test must end with tearDown, which closes the three
 * databases and stops the bed.
 */
package com.brivara.android.screens

import android.app.Activity
import api.DataCentersService
import app.data.service3.AuthApi
import app.data.service4.ReceiptApi
import app.event.UiEvent
import app.paywall.PaywallState
import app.rotation.KeyRotationScheduler
import com.brivara.android.account.ApiTestBed
import com.brivara.android.account.awaitMain
import com.brivara.android.data.OperationState
import com.brivara.android.data.datasource.database.LocalSettingsDatabase
import com.brivara.android.data.datasource.database.SubscriptionProductsDatabase
import com.brivara.android.data.datasource.database.WireGuardKeysDatabase
import com.brivara.android.data.repository.datacenters.DefaultDataCentersRepository
import com.brivara.android.data.repository.userprofile.DefaultUserProfileRepository
import com.brivara.android.domain.usecase.receiptValidation.ValidatePurchaseUseCaseImpl
import com.brivara.android.screens.paywall.PaywallViewModel
import com.brivara.android.util.purchase.googlebilling.implementations.BillingClientProvider
import com.brivara.android.util.purchase.googlebilling.implementations.GoogleBilling
import com.brivara.android.util.purchase.googlebilling.implementations.PricesTransformerImpl
import com.brivara.android.util.purchase.implementation.PurchaseRepositoryImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import purchase.SubscriptionProducts
import security.RootChecker
import util.PingUtil

/** The paywall's plans and selection, through the app's purchase classes and the billing stand-in. */
@RunWith(RobolectricTestRunner::class)
class PaywallTest {
    private val bed = ApiTestBed()
    private val logger = bed.logger
    private val keys = bed.database<WireGuardKeysDatabase>(4)
    private val settings = bed.database<LocalSettingsDatabase>(1)
    private val products = bed.database<SubscriptionProductsDatabase>(2)
    private val auth = DefaultUserProfileRepository(
        bed.session(), keys.wireGuardKeysDao(), settings.localSettingsDao(), bed.service(AuthApi::class.java), RootChecker(),
        object : KeyRotationScheduler {
            override fun scheduleKeyRotation(timeDelta: Long) {}
            override fun dismissRotations() {}
        },
        DefaultDataCentersRepository(bed.service(DataCentersService::class.java), PingUtil(), logger, bed.context.getSharedPreferences("app_prefs", 0)),
        logger
    )
    /**
     * This one billing object is passed both to PricesTransformerImpl and to
     * PurchaseRepositoryImpl below.
     */
    private val billing = GoogleBilling(logger, BillingClientProvider(bed.context, logger))
    private val purchases = PurchaseRepositoryImpl(SubscriptionProducts, PricesTransformerImpl(billing, logger), billing,
        ValidatePurchaseUseCaseImpl(bed.service(ReceiptApi::class.java), auth, logger), products.subscriptionProductsDao(), logger)

    @After
    fun tearDown() {
        listOf(products, keys, settings).forEach { it.close() }
        bed.stop()
    }

    @Test
    fun theMonthIsPreselectedAndAFinishedPurchaseClosesThePaywall() {
        val paywall = PaywallViewModel(purchases, auth, logger)
        paywall.start()
        paywall.refreshData()
        awaitMain { paywall.subscriptionState.value != null && paywall.isSignedOut.get() }
        // Destructuring takes the first two products in list order and throws if there are fewer
        // than two.
        val (month, year) = purchases.products.value
        assertEquals(month, paywall.selectedSubscription.value)
        // The expected state lists both products in that order, with the first as the selection.
        assertEquals(PaywallState(listOf(month, year), month), paywall.subscriptionState.value)

        // The store stand-in cancels the purchase; the paywall resets the state and closes.
        paywall.selectedSubscription.value = year
        // Each call builds a new Activity, and setup drives it through to the resumed state.
        paywall.activityProvider = { Robolectric.buildActivity(Activity::class.java).setup().get() }
        paywall.purchaseSubscription()
        awaitMain { paywall.loadState.value == UiEvent.Close }
        // Once the paywall has closed, the repository's operation state is back to IDLE and the
        // model no longer marks a purchase in progress.
        assertEquals(OperationState.IDLE, purchases.operationStateFlow.value)
        assertFalse(paywall.isPurchasing.get())
    }
}
