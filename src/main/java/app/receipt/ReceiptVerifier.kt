/*
 * Declares suspending verification of a Receipt; c is kotlin.Unit, imported under that alias.
 */
package app.receipt

import kotlin.Unit as c
import com.brivara.android.data.entity.Receipt

interface ReceiptVerifier {
    suspend fun verifyReceipt(receipt: Receipt): c
}
