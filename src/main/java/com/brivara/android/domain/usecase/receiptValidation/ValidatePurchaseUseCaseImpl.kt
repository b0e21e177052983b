/*
 * Sends a purchase receipt to the server with the stored credentials. It then logs in again and
 * checks that the refreshed profile is active. Both phases go through performRepeatableRequest(3),
 * each with a block that returns a success flag. The call ends normally only when the profile
 * reads active at the end; otherwise it throws.
 */
package com.brivara.android.domain.usecase.receiptValidation

import repository.BaseRepository
import com.brivara.android.data.entity.Receipt
import com.brivara.android.data.repository.common.EmptyUserCredsError
import com.brivara.android.data.repository.common.PurchaseReceiptNotValidError
import com.brivara.android.util.performRepeatableRequest
import app.logging.FileLogger
import app.logging.LogHost
import app.receipt.ReceiptVerifier
import app.data.service4.ReceiptApi
import app.data.service4.ValidateReceiptRequest
import auth.AuthRepository
import auth.LoginRequest

class ValidatePurchaseUseCaseImpl(
    private val validatePurchaseService: ReceiptApi,
    private val userProfileRepository: AuthRepository,
    loggingUtil: FileLogger
): BaseRepository(loggingUtil), ReceiptVerifier {

    override suspend fun verifyReceipt(receipt: Receipt) {
        LogHost.log(this, "validate purchase")
        // With no stored credentials, the call fails at once with EmptyUserCredsError, before any
        // request is sent.
        val (username, password) = userProfileRepository.userCredentials() ?: throw EmptyUserCredsError
        performRepeatableRequest(3) {
            val response = validatePurchaseService.validateReceipt(
                ValidateReceiptRequest(username, password, receipt)
            )
            LogHost.log(this, "Validate receipt for username = $username response=$response")
            // A null success field counts as failure.
            response.success == true
        }

        performRepeatableRequest(3) {
            userProfileRepository.auth(
                LoginRequest(username, password), true
            )
            val userState = userProfileRepository.userProfile.value
            LogHost.log(this, "Fetch user after status after validating receipt = $userState")
            userState?.active == true
        }.also {
            // the user state is read again once the refresh requests are done
            val userState = userProfileRepository.userProfile.value
            // Only this final read decides the outcome: a missing or inactive profile throws
            // PurchaseReceiptNotValidError, whatever the repeated login returned.
            if (userState?.active != true) {
                throw PurchaseReceiptNotValidError
            }
        }
    }
}
