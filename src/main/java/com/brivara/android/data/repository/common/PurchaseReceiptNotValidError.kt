/*
 * A single shared error instance that signals purchase receipt validation failed.
 */
package com.brivara.android.data.repository.common

object PurchaseReceiptNotValidError : Throwable("User receipt validation failed")
