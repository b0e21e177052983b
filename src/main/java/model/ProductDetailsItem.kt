package model

/**
 * A store product's price and, when it has an introductory offer, that offer's price.
 */
data class ProductDetailsItem(val sku: String, val price: ProductPrice, val introPrice: ProductPrice?)

/**
 * A price in micros of [currency], for [durationUnitsNum] of [durationUnit] (a DurationUnit name).
 */
data class ProductPrice(
    val priceMicros: Long,
    val currency: String,
    val durationUnit: String?,
    val durationUnitsNum: Int?,
)
