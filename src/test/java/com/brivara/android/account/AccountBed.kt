/*
 * Builds the account-side objects a test needs on top of one ApiTestBed. The databases, scheduler
 * and shared repositories are fields made once per bed, while profile and keys make new
 * repositories on each call over those shared pieces. stop must be called after each test to close
 * both databases and the bed's own server and users database.
 */
package com.brivara.android.account

import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.SynchronousExecutor
import api.DataCentersService
import app.auth.UserSessionStoreImpl
import app.data.service.ApiKeyService
import app.rotation.KeyRotationSchedulerImpl
import com.brivara.android.data.datasource.database.LocalSettingsDatabase
import com.brivara.android.data.datasource.database.WireGuardKeysDatabase
import com.brivara.android.data.repository.datacenters.DefaultDataCentersRepository
import com.brivara.android.data.repository.keys.DefaultKeysRepository
import com.brivara.android.data.repository.localsettings.DefaultLocalSettingsRepository
import com.brivara.android.data.repository.userprofile.DefaultUserProfileRepository
import auth.AuthRepository
import security.RootChecker
import util.PingUtil

/**
 * The account side of the app joined as AppComponent joins it: the databases, WorkManager, the
 * rotation scheduler, the settings and data-centre repositories, and the key and profile repositories.
 */
class AccountBed {
    val api = ApiTestBed()
    val context = api.context
    val keysDb = api.database<WireGuardKeysDatabase>(4)
    val settingsDb = api.database<LocalSettingsDatabase>(1)

    /**
     * Kotlin runs this block in declaration order, so WorkManager is set up before the scheduler
     * below is built. Clearing the delegate first lets each new bed initialise it again without
     * WorkManager's already-initialised error, and SynchronousExecutor runs its work on the
     * calling thread.
     */
    init {
        WorkManagerImpl.setDelegate(null)
        WorkManager.initialize(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    val scheduler = KeyRotationSchedulerImpl(context, api.logger)
    val settings = DefaultLocalSettingsRepository(api.logger, settingsDb.localSettingsDao(), scheduler)
    val dataCenters = DefaultDataCentersRepository(api.service(DataCentersService::class.java), PingUtil(), api.logger,
        context.getSharedPreferences("app_prefs", 0))

    /**
     * Each call makes a new repository, and the default session is a fresh store; pass the session
     * also given to keys when key calls must see the same sign-in.
     */
    fun profile(session: UserSessionStoreImpl = api.session()): AuthRepository = DefaultUserProfileRepository(session,
        keysDb.wireGuardKeysDao(), settingsDb.localSettingsDao(), api.service(0), RootChecker(), scheduler,
        dataCenters, api.logger)

    fun keys(session: UserSessionStoreImpl) = DefaultKeysRepository(session, api.logger, keysDb.wireGuardKeysDao(),
        api.service(ApiKeyService::class.java), settings, scheduler)

    fun stop() {
        keysDb.close()
        settingsDb.close()
        api.stop()
    }
}
