/*
 * Turns ISO country codes into flag emoji strings and localized country names.
 */
package com.brivara.android.util.countries

import java.util.Locale

class CountriesUtil {

    // Maps each letter of the code to its regional indicator symbol
    fun emojiByCountry(countryCode: String): String {
        val flagOffset = 0x1F1E6
        val asciiOffset = 0x41

        // For example, "de" becomes "DE", and 'D' maps to 0x44 - 0x41 + 0x1F1E6 = 0x1F1E9.
        return countryCode.uppercase(Locale.US)
            .map { Character.codePointAt(it.toString(), 0) - asciiOffset + flagOffset }
            .map { Character.toChars(it) }
            .joinToString("") { String(it) }
    }

    fun countryName(country: String?): String? {
        return if (country != null) {
            // The name comes from a region-only Locale and is shown in the device's default
            // locale.
            val locale = Locale("", country)
            locale.displayCountry
        } else {
            null
        }
    }
}
