/*
 * Holds one subscription plan, as Gson reads it from JSON, with its price, trial and intro-offer
 * fields. From the duration unit and count it works out a month total and whether the plan is
 * monthly or yearly.
 */
package com.brivara.android.data.entity

import com.google.gson.annotations.SerializedName

data class SubscriptionProduct(
    @SerializedName("id")
    val id: String,
    @SerializedName("currency")
    val currency: String? = null,
    @SerializedName("priceTotalRaw")
    val priceTotalRaw: Double? = null,
    @SerializedName("pricePerMonthRaw")
    val pricePerMonthRaw: Double? = null,
    @SerializedName("savePercent")
    val savePercent: Double? = null,
    @SerializedName("order")
    val order: Int = 0,
    @SerializedName("durationUnit")
    val durationUnit: DurationUnit,
    @SerializedName("durationUnitsNum")
    val durationUnitsNum: Int,
    @SerializedName("isOptinTrial")
    val isOptinTrial: Boolean = false,
    @SerializedName("optinTrialDurationUnit")
    val optinTrialDurationUnit: DurationUnit? = null,
    @SerializedName("optinTrialDurationUnitsNum")
    val optinTrialDurationUnitsNum: Int = 0,
    @SerializedName("introPriceRaw")
    val introPriceRaw: Double? = null,
    @SerializedName("introDurationUnit")
    val introDurationUnit: DurationUnit? = null,
    @SerializedName("introDurationUnitNum")
    val introDurationUnitNum: Int? = 0,
) {
    /**
     * Converts the duration to whole months, so YEAR with 2 gives 24. Integer division truncates:
     * 45 days gives 1 and 3 weeks gives 0. Any other unit gives 0.
     */
    val monthsCount: Int
        get() {
            return when (durationUnit) {
                DurationUnit.MONTH -> durationUnitsNum
                DurationUnit.YEAR -> durationUnitsNum * 12
                DurationUnit.DAY -> durationUnitsNum / 30
                DurationUnit.WEEK -> durationUnitsNum / 4
                else -> 0
            }
        }

    fun isMonthSubscription(): Boolean {
        return durationUnit == DurationUnit.MONTH
    }

    fun isMonthSubscription(months: Int): Boolean {
        return isMonthSubscription() && durationUnitsNum == months
    }

    fun isYearSubscription(): Boolean {
        // True for a YEAR unit, or for a MONTH unit whose count is a multiple of 12, such as 24. A
        // count of 0 also passes, since 0 % 12 is 0.
        return (durationUnit == DurationUnit.YEAR || (isMonthSubscription() && (durationUnitsNum % 12) == 0))
    }

    val sku get() = id
}
