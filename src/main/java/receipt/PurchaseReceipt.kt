package receipt

import com.android.billingclient.api.Purchase
import com.brivara.android.data.entity.Receipt
import com.brivara.android.util.purchase.googlebilling.implementations.FirstProductName

/**
 * The receipt sent for validation: the purchase, named by its first product.
 */
fun Purchase.toReceipt() = Receipt(
    orderId, packageName, FirstProductName(this).toString(), purchaseTime, purchaseState, purchaseToken, isAcknowledged
)
