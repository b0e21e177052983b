// Stand-in for com.blongho.country_data.World (the country-data library, not served): it has no
// flag images, so every country gets the same plain placeholder flag.
package com.blongho.country_data;

import android.content.Context;

import com.brivara.android.R;

public final class World {
    private World() {
    }

    /** The library loads its country data here; the stand-in has none to load. */
    public static void init(Context context) {
    }

    /** The drawable id of the flag of a country given by its ISO code: the placeholder for all. */
    public static int getFlagOf(String countryCode) {
        return R.drawable.flag_placeholder;
    }
}
