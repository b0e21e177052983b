/*
 * Drives DefaultKeysRepository through a signed-up, paying account and checks each step three
 * ways: the key on the server, the row in the keys database and the rotation waiting in
 * WorkManager. scheduledRotations finds that work by the worker's class name as its tag and skips
 * finished runs. delayOfScheduledRotation reads the work's initial delay from WorkManager's own
 * database.
 */
package com.brivara.android.account

import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.auth.UserSessionStoreImpl
import app.data.dao.WireGuardKey
import auth.AuthRequest
import com.brivara.android.domain.model.AppError
import com.brivara.android.util.schedule.KeyRotationWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.KeyResult
import java.util.concurrent.TimeUnit

/** The rotations that KeyRotationSchedulerImpl left waiting in WorkManager. */
fun scheduledRotations(bed: AccountBed): List<WorkInfo> =
    WorkManager.getInstance(bed.context).getWorkInfosByTag(KeyRotationWorker::class.java.name).get()
        .filter { !it.state.isFinished }

/** The WireGuard key's life through DefaultKeysRepository: create, rotate, lifetime, delete. */
@RunWith(RobolectricTestRunner::class)
class KeysTest {
    private val bed = AccountBed()
    /**
     * The same session serves signUp and keys, so key calls run as the account just signed up.
     */
    private val session: UserSessionStoreImpl = bed.api.session()
    private val keys = bed.keys(session)
    private val dao = bed.keysDb.wireGuardKeysDao()

    @After
    fun tearDown() = bed.stop()

    /** A paying account (the stand-in's test call): the server makes keys for paying accounts only. */
    private fun signUp(name: String) = io { bed.profile(session).register(AuthRequest(name, null, "pw"), true) }.also { bed.api.server.markPaying(name, 30) }

    private fun key(result: KeyResult<WireGuardKey, AppError>) = (result as KeyResult.Success).data!!

    private fun delayOfScheduledRotation(): Long {
        // single() fails the test unless exactly one rotation is waiting.
        val work = scheduledRotations(bed).single()
        return WorkManagerImpl.getInstance(bed.context).workDatabase.workSpecDao().getWorkSpec(work.id.toString())!!.initialDelay
    }

    @Test
    fun keyIsCreatedRotatedAndDeletedOnTheServer() = runBlocking(Dispatchers.IO) {
        signUp("kim")
        val created = key(keys.getKey())
        val onServer = bed.api.server.account("kim").keys.single()
        assertEquals(onServer.publicKey, created.publicKey)
        assertEquals(onServer.ipv4, created.ipv4)
        assertEquals(created, dao.getKey())
        // With no regeneration rate set, the rotation is scheduled 14 days out.
        assertEquals(TimeUnit.DAYS.toMillis(14), delayOfScheduledRotation())

        val rotated = key(keys.rotateKey())
        // Rotation keeps the key's id but replaces its key pair, and rescheduling still leaves
        // only one rotation waiting.
        assertEquals(created.id, rotated.id)
        assertNotEquals(created.privateKey, rotated.privateKey)
        assertEquals(rotated.publicKey, bed.api.server.account("kim").keys.single().publicKey)
        assertEquals(rotated, dao.getKey())
        assertEquals(1, scheduledRotations(bed).size)

        assertTrue(keys.removeKey())
        assertTrue(bed.api.server.account("kim").keys.isEmpty())
        assertNull(dao.getKey())
    }

    @Test
    fun keyOlderThanItsLifetimeIsRotatedOnRead() = runBlocking(Dispatchers.IO) {
        signUp("lee")
        // A 3-day rate makes both the rotation delay and the age limit 3 days. A key stored 2 days
        // old is returned as is, while one 3 days and 1 second old is replaced on read, after
        // which the server holds only the new key.
        bed.settings.setRegenerationRate(3)
        val created = key(keys.getKey())
        assertEquals(TimeUnit.DAYS.toMillis(3), delayOfScheduledRotation())

        dao.insertKey(created.copy(timestamp = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2)))
        assertEquals(created.publicKey, key(keys.getKey()).publicKey)

        dao.insertKey(created.copy(timestamp = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3) - 1000))
        val read = key(keys.getKey())
        assertNotEquals(created.publicKey, read.publicKey)
        assertEquals(read.publicKey, bed.api.server.account("lee").keys.single().publicKey)
    }

    @Test
    fun serverRefusalsLeaveTheStoredKey() = runBlocking(Dispatchers.IO) {
        // Before any sign-up, getKey fails with no error value.
        assertEquals(KeyResult.Failure(null), keys.getKey())
        signUp("max")
        val created = key(keys.getKey())

        // With the server's key gone, rotation and removal both fail and the stored key stays
        // unchanged.
        bed.api.server.account("max").keys.clear()
        val failed = keys.rotateKey() as KeyResult.Failure
        assertEquals("Key not found", (failed.error as AppError.RotationError).errorMessage)
        assertFalse(keys.removeKey())
        assertEquals(created, dao.getKey())
    }
}
