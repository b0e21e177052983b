/*
 * Returns a purchase's first product ID; first() throws NoSuchElementException when the product
 * list is empty.
 */
package com.brivara.android.util.purchase.googlebilling.implementations

import com.android.billingclient.api.Purchase

internal object FirstProductName : (Purchase) -> CharSequence {
    override operator fun invoke(purchase: Purchase): CharSequence = purchase.products.first()
}
