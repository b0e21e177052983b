/*
 * Drives SupportViewModel over DefaultSupportRepository, using ApiTestBed's SupportApi service and
 * a fresh session. The test checks that, when no email is saved, the form needs a name before it
 * can be submitted. It also checks that a submission with an emptied message ends in an error
 * status and that no request reaches the server.
 */
package com.brivara.android.screens

import api.support.SupportApi
import com.brivara.android.account.ApiTestBed
import com.brivara.android.account.awaitMain
import com.brivara.android.data.repository.support.DefaultSupportRepository
import com.brivara.android.screens.support.viewmodel.SupportViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import state.LoadState

/** The support form's view model over the real repository and the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class SupportFormTest {
    private val bed = ApiTestBed()
    private val session = bed.session()
    private val model = SupportViewModel(
        DefaultSupportRepository(bed.service(SupportApi::class.java), session, bed.logger), bed.logger
    )

    @After
    fun tearDown() = bed.stop()

    @Test
    fun withoutSavedEmailANameIsNeededAndARefusedRequestIsAnError() {
        model.start()
        awaitMain { model.emailEmpty.value == true }
        model.requestDetails.email = "nia@example.org"
        model.requestDetails.message = "It drops"
        model.updateCanSubmit()
        assertEquals(false, model.canSubmit.value)
        model.requestDetails.name = "nia"
        model.updateCanSubmit()
        assertEquals(true, model.canSubmit.value)

        model.requestDetails.message = ""
        model.submit()
        awaitMain { model.statusLiveData.value is LoadState.Error }
        // loadState staying null means no navigation event was emitted, and the server has
        // recorded no support request.
        assertTrue(model.loadState.value == null && bed.server.supportRequests().isEmpty())
    }
}
