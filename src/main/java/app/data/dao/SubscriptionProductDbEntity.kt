/*
 * One cached subscription product keyed by id, with prices as raw doubles that may be missing.
 */
package app.data.dao

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brivara.android.data.entity.DurationUnit

/**
 * Each period is a DurationUnit paired with a count; the intro pair is fully nullable, while the
 * trial count is not even when its unit is null.
 */
@Entity
data class SubscriptionProductDbEntity(
    @PrimaryKey
    @JvmField val id: String,
    @JvmField val currency: String?,
    @JvmField val priceTotalRaw: Double?,
    @JvmField val pricePerMonthRaw: Double?,
    @JvmField val savePercent: Double?,
    @JvmField val order: Int,
    @JvmField val durationUnit: DurationUnit,
    @JvmField val durationUnitsNum: Int,
    @JvmField val isOptinTrial: Boolean,
    @JvmField val optinTrialDurationUnit: DurationUnit?,
    @JvmField val optinTrialDurationUnitsNum: Int,
    @JvmField val introPriceRaw: Double?,
    @JvmField val introDurationUnit: DurationUnit?,
    @JvmField val introDurationUnitNum: Int?,
)
