/*
 * Holds the support form state. start restores saved details in a background task, the form edits
 * requestDetails and calls updateCanSubmit, and submit sends the request, posting
 * UiEvent.RequestSent to loadState when it succeeds.
 */
package com.brivara.android.screens.support.viewmodel

import androidx.lifecycle.MutableLiveData
import app.event.UiEvent
import app.logging.FileLogger
import app.logging.LogHost
import app.support.SupportRepository
import app.support.SupportRequest
import com.brivara.android.screens.common.BaseViewModel
import java.util.regex.Pattern

class SupportViewModel(
    private val repository: SupportRepository,
    loggingUtil: FileLogger
) : BaseViewModel(loggingUtil) {

    @JvmField val canSubmit = MutableLiveData<Boolean>(false)
    @JvmField val emailEmpty = MutableLiveData<Boolean>(false)
    @JvmField val isBusy = MutableLiveData<Boolean>(false)
    @JvmField val isSending = MutableLiveData<Boolean>(false)
    @JvmField val email = MutableLiveData<String>()

    @JvmField val requestDetails = SupportRequest()

    @JvmField val emailPattern = Pattern.compile("\\S*@\\S*\\.\\S*")

    override fun start() {
        LogHost.LogWriter.log(this, " start()")
        pending = true
        restoreUserDetails()
    }

    private fun restoreUserDetails() {
        LogHost.LogWriter.log(this, "restoreEmail()")
        launchTask {
            val savedEmail = repository.loadSavedEmail()
            // The saved value fills both the email field and requestDetails.name.
            if (savedEmail != null) {
                email.value = savedEmail
                requestDetails.name = savedEmail
            }

            val preferredAccount = repository.loadPreferredAccount()
            if (preferredAccount != null) {
                // The pair's second element is taken as the email; emailEmpty is true when it is
                // empty or when no account is stored.
                emailEmpty.value = preferredAccount.second.isEmpty()
                requestDetails.email = preferredAccount.second
            } else
                emailEmpty.value = true
        }
    }

    fun updateCanSubmit() {
        // All three fields must be non-empty: name "a", email "x" and message "" give false.
        val canSend = requestDetails.name.isNotEmpty() && requestDetails.message.isNotEmpty()
                && requestDetails.email.isNotEmpty()
        canSubmit.value = canSend
    }

    fun submit() {
        launchTask {
            LogHost.LogWriter.log(this, "submitRequest() ")
            makeRequest({ repository.submitSupportRequest(requestDetails) },
                { loadState.value = UiEvent.RequestSent })
        }
    }
}
