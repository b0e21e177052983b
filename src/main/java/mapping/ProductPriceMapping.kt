/*
 * Converts a store pricing phase into the app's ProductPrice, splitting the billing period into a
 * count and a unit.
 */
package mapping

import com.android.billingclient.api.ProductDetails
import com.brivara.android.data.entity.DurationUnit
import model.ProductPrice

private val PERIOD = Regex("P(\\d+)([DWMY])")

/**
 * The phase's price; its ISO-8601 billing period, such as "P1M", becomes 1 MONTH.
 */
fun ProductDetails.PricingPhase.toProductPrice(): ProductPrice {
    // matchEntire needs the whole string to fit, so a compound period such as P1Y2M does not match
    // and leaves both unit and count null.
    val period = PERIOD.matchEntire(billingPeriod)
    val unit = when (period?.groupValues?.get(2)) {
        "D" -> DurationUnit.DAY
        "W" -> DurationUnit.WEEK
        "M" -> DurationUnit.MONTH
        "Y" -> DurationUnit.YEAR
        else -> null
    }
    return ProductPrice(priceAmountMicros, priceCurrencyCode, unit?.name, period?.groupValues?.get(1)?.toInt())
}
