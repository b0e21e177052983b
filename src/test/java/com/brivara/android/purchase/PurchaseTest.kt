/*
 * Builds the real purchase chain over the server in ApiTestBed: the user-profile repository signs
 * in, ValidatePurchaseUseCaseImpl posts receipts and reads the account state, and
 * PurchaseRepositoryImpl combines GoogleBilling, the price transformer and the product cache.
 * Whatever the store does in each test is set through static calls on BillingClient, and tearDown
 * resets it. Suspending calls run through whileIdling, which runs them on an IO thread and keeps
 * the main looper going, because work posted to the main looper runs only when the test idles it.
 * Asynchronous jobs are awaited through awaitMain, which polls a condition.
 */
package com.brivara.android.purchase

import android.app.Activity
import android.os.Looper
import api.DataCentersService
import app.data.service3.AuthApi
import app.data.service4.ReceiptApi
import app.rotation.KeyRotationScheduler
import auth.AuthRepository
import auth.AuthRequest
import auth.LoginRequest
import com.android.billingclient.api.BillingClient
import com.brivara.android.account.ApiTestBed
import com.brivara.android.data.OperationState
import com.brivara.android.data.datasource.database.LocalSettingsDatabase
import com.brivara.android.data.datasource.database.SubscriptionProductsDatabase
import com.brivara.android.data.datasource.database.WireGuardKeysDatabase
import com.brivara.android.data.repository.datacenters.DefaultDataCentersRepository
import com.brivara.android.data.repository.userprofile.DefaultUserProfileRepository
import com.brivara.android.data.entity.DurationUnit
import com.brivara.android.data.repository.common.PurchaseReceiptNotValidError
import com.brivara.android.domain.usecase.receiptValidation.ValidatePurchaseUseCaseImpl
import com.brivara.android.domain.usecase.restorePurchase.RestorePurchaseUseCaseImpl
import com.brivara.android.service.onlaunchjob.RestorePurchaseJob
import com.brivara.android.util.purchase.googlebilling.data.BillingExceptions
import com.brivara.android.util.purchase.googlebilling.implementations.BillingClientProvider
import com.brivara.android.util.purchase.googlebilling.implementations.GoogleBilling
import com.brivara.android.util.purchase.googlebilling.implementations.PricesTransformerImpl
import com.brivara.android.util.purchase.implementation.PurchaseRepositoryImpl
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import purchase.SubscriptionProducts
import security.RootChecker
import util.PingUtil

/**
 * Products, buying, the receipt check and restore, through the app's purchase classes with the
 * billing stand-in and the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    private val bed = ApiTestBed()
    private val logger = bed.logger

    /** Bodies of the receipts the app posted to the server. */
    private val receipts = CopyOnWriteArrayList<String>()
    /**
     * A copy of the bed's Retrofit with its own client. Before sending, the interceptor copies
     * each request body into receipts, and the verifier posts through this API, so every receipt
     * it sends is recorded.
     */
    private val receiptApi = bed.retrofit.newBuilder().client(OkHttpClient.Builder().addInterceptor { chain ->
        val buffer = okio.Buffer()
        // A request without a body writes nothing, so an empty string is recorded for it.
        chain.request().body?.writeTo(buffer)
        receipts += buffer.readUtf8()
        // The original request is sent on unchanged after its body has been copied.
        chain.proceed(chain.request())
    }.build()).build().create(ReceiptApi::class.java)

    /**
     * These databases, with the products database below, are closed in tearDown.
     */
    private val keys = bed.database<WireGuardKeysDatabase>(4)
    private val settings = bed.database<LocalSettingsDatabase>(1)
    /**
     * The profile repository gets a rotation scheduler that ignores calls, and its own data-centre
     * repository over the same bed.
     */
    private val auth: AuthRepository = DefaultUserProfileRepository(
        bed.session(), keys.wireGuardKeysDao(), settings.localSettingsDao(), bed.service(AuthApi::class.java), RootChecker(),
        object : KeyRotationScheduler {
            override fun scheduleKeyRotation(timeDelta: Long) {}
            override fun dismissRotations() {}
        }, DefaultDataCentersRepository(
            bed.service(DataCentersService::class.java), PingUtil(), logger, bed.context.getSharedPreferences("app_prefs", 0)
        ), logger
    )
    /**
     * The verifier checks a receipt through the server and the profile repository, so the result
     * depends on the account state the server reports.
     */
    private val verifier = ValidatePurchaseUseCaseImpl(receiptApi, auth, logger)
    private val billing = GoogleBilling(logger, BillingClientProvider(bed.context, logger))
    private val products = bed.database<SubscriptionProductsDatabase>(2)
    private val repository = PurchaseRepositoryImpl(
        SubscriptionProducts, PricesTransformerImpl(billing, logger), billing, verifier, products.subscriptionProductsDao(), logger
    )
    /**
     * setup takes the activity to the resumed state before it is handed to the billing flow.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun tearDown() {
        // These calls go to BillingClient itself, so any allowance or purchase left from this test
        // is cleared before the next.
        BillingClient.resetPurchases()
        listOf(products, keys, settings).forEach { it.close() }
        bed.stop()
    }

    @Test
    fun productsAreListedWithStorePricesAndCached() {
        // The update fetches the store prices and stores the products in the cache.
        whileIdling { repository.updateSubscriptionProducts() }
        val (month, year) = repository.products.value
        assertEquals(listOf(SubscriptionProducts.MONTH, SubscriptionProducts.YEAR), listOf(month.id, year.id))
        // A monthly product's per-month price equals its total, so it saves 0%.
        assertEquals(listOf("USD", 9.99, 9.99, 0.0), listOf(month.currency, month.priceTotalRaw, month.pricePerMonthRaw, month.savePercent))
        assertEquals(null, month.introDurationUnit)
        // The year's monthly price is compared with the dearest monthly price, the month's.
        assertEquals(59.99, year.priceTotalRaw!!, 0.0)
        // 59.99 / 12 ≈ 4.999 per month.
        assertEquals(59.99 / 12, year.pricePerMonthRaw!!, 1e-9)
        // (1 − 4.999 / 9.99) × 100 ≈ 49.96%.
        assertEquals((1 - 59.99 / 12 / 9.99) * 100, year.savePercent!!, 1e-9)
        assertEquals(listOf(29.99, DurationUnit.YEAR, 1), listOf(year.introPriceRaw, year.introDurationUnit, year.introDurationUnitNum))
        // The DAO is read inside whileIdling, off the main thread, and shows the same two prices.
        val cached = whileIdling { products.subscriptionProductsDao().getAll() }
        assertEquals(listOf(9.99, 59.99), cached.map { it.priceTotalRaw })
    }

    @Test
    fun purchaseEndsCancelledWhileTheStoreAnswersUnpaid() {
        signIn()
        // Without an allowance from BillingClient, the purchase ends with USER_CANCELED;
        // runCatching keeps the exception so it can be compared.
        val cancelled = runCatching { whileIdling { repository.purchaseSubscriptionProduct(SubscriptionProducts.MONTH) { activity } } }
        assertEquals(BillingExceptions.ResponseError("purchaseInternal", BillingClient.BillingResponseCode.USER_CANCELED), cancelled.exceptionOrNull())
        assertEquals(OperationState.FAILED, repository.operationStateFlow.value)
        // Without an activity the flow is not launched at all.
        val noActivity = runCatching { whileIdling { repository.purchaseSubscriptionProduct(SubscriptionProducts.MONTH) { null } } }
        assertEquals(BillingExceptions.ResponseError("purchaseInternal", -111), noActivity.exceptionOrNull())
        // A cancelled or unlaunched purchase posts no receipt and leaves the account unpaid.
        assertTrue(receipts.isEmpty())
        assertFalse(bed.server.account(USER).paying)
    }

    @Test
    fun purchaseTheStoreLetsThroughFailsUnlessTheServerReportsTheAccountPaying() {
        signIn()
        // The allowance covers one purchase only, so the second attempt below needs another.
        BillingClient.allowNextPurchase()
        val refused = runCatching { whileIdling { repository.purchaseSubscriptionProduct(SubscriptionProducts.YEAR) { activity } } }
        // The store accepted the purchase, but the server does not report the account paying, so
        // the receipt check raises PurchaseReceiptNotValidError.
        assertEquals(PurchaseReceiptNotValidError, refused.exceptionOrNull())
        assertEquals(OperationState.FAILED, repository.operationStateFlow.value)
        // The body of the first receipt names the year product; it is also the assertion message,
        // so a failure shows it.
        assertTrue(receipts.first(), receipts.first().contains("\"productId\":\"${SubscriptionProducts.YEAR}\""))
        assertFalse(bed.server.account(USER).paying)
        // The profile the auth repository publishes stays inactive after the refused check.
        assertEquals(false, auth.userProfile.value?.active)

        // The check reads the server's account state: once the server reports it paying, it passes.
        repository.resetOperationState()
        // From here the server reports the account paying, so the same purchase passes the check.
        bed.server.markPaying(USER, 365)
        BillingClient.allowNextPurchase()
        whileIdling { repository.purchaseSubscriptionProduct(SubscriptionProducts.YEAR) { activity } }
        assertEquals(OperationState.SUCCESS, repository.operationStateFlow.value)
    }

    @Test
    fun restoreOnStartRevalidatesDevicePurchasesOfAnUnpaidAccountOnly() {
        val job = RestorePurchaseJob(RestorePurchaseUseCaseImpl(verifier, billing, logger), auth, logger)
        signIn()
        // Nothing is bought on the device yet, so the restore posts no receipt.
        job.tryRestorePurchase()
        idle()
        assertTrue(receipts.isEmpty())

        BillingClient.allowNextPurchase()
        // Buying through billing directly puts a purchase on the device without the receipt check.
        whileIdling { billing.purchase(SubscriptionProducts.MONTH) { activity } }
        job.tryRestorePurchase()
        val failed = "Restore purchase with sku ${SubscriptionProducts.MONTH} was failed"
        // The restore runs in the background, so the test waits for its failure line in the log:
        // the server still reports the account unpaid.
        awaitMain { log().contains(failed) }
        assertTrue(receipts.isNotEmpty())
        assertFalse(bed.server.account(USER).paying)

        bed.server.markPaying(USER, 30)
        // Signing in again loads the profile, which is now paying.
        signIn()
        receipts.clear()
        job.tryRestorePurchase()
        // For a paying account the restore stops before posting anything, as the empty receipts
        // show.
        awaitMain { log().contains("user is already premium") }
        assertTrue(receipts.isEmpty())
    }

    private fun signIn() {
        whileIdling {
            // The first call registers the account on the server; later calls log in, both with
            // useDb true.
            if (bed.server.account(USER) == null) auth.register(AuthRequest(USER, null, PASSWORD), true)
            else auth.auth(LoginRequest(USER, PASSWORD), true)
        }
    }

    private fun log() = logger.getLogFile()!!.readText()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs [block] off the main thread, running the main looper until it ends. */
    @OptIn(DelicateCoroutinesApi::class)
    private fun <T> whileIdling(block: suspend () -> T): T {
        // runCatching turns an exception from block into a Result, so it is rethrown on the test
        // thread by getOrThrow.
        val job = GlobalScope.async(Dispatchers.IO) { runCatching { block() } }
        // The looper is kept running while waiting, because block may itself wait on work posted
        // to the main thread.
        awaitMain { job.isCompleted }
        // A last idle runs anything block posted just before it finished.
        idle()
        return job.getCompleted().getOrThrow()
    }

    /** Runs the main looper until [done] holds. */
    private fun awaitMain(done: () -> Boolean) {
        // Polling ends after 30 seconds; the final assertion then fails with "timed out".
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
        assertTrue("timed out", done())
    }

    private companion object {
        const val USER = "ada"
        const val PASSWORD = "secret-1"
    }
}
