package app.data.dao

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brivara.android.data.entity.DurationUnit

/**
 * Nullable price and intro fields allow products without that offer; optinTrialDurationUnitsNum
 * stays non-null even when its unit is null.
 */
@Entity
data class SubscriptionProductDbEntity(
    @PrimaryKey
    val id: String,
    val currency: String?,
    val priceTotalRaw: Double?,
    val pricePerMonthRaw: Double?,
    val savePercent: Double?,
    val order: Int,
    val durationUnit: DurationUnit,
    val durationUnitsNum: Int,
    val isOptinTrial: Boolean,
    val optinTrialDurationUnit: DurationUnit?,
    val optinTrialDurationUnitsNum: Int,
    val introPriceRaw: Double?,
    val introDurationUnit: DurationUnit?,
    val introDurationUnitNum: Int?,
)
