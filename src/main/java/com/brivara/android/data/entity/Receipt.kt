/*
 * Immutable purchase record with value equality; orderId is the only field that may be null.
 */
package com.brivara.android.data.entity

data class Receipt(
        val orderId: String?,
        val packageName: String,
        val productId: String,
        val purchaseTime: Long,
        val purchaseState: Int,
        val purchaseToken: String,
        val acknowledged: Boolean
)
