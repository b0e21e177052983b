/*
 * Units of time a duration can be measured in, from DAY to LIFETIME.
 */
package com.brivara.android.data.entity

enum class DurationUnit {
    DAY, WEEK, MONTH, YEAR, LIFETIME
}
