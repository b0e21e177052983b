/*
 * Holds one country row's title, ping and flag views, along with the listener and the shared
 * CountriesUtil passed in by CountryListAdapter, so binding needs nothing else from the adapter.
 */
package app.ui.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brivara.android.R
import com.brivara.android.util.countries.CountriesUtil

class CountryViewHolder(
    view: View,
    val listener: CountryListAdapter.CountryClickListener,
    val countriesUtil: CountriesUtil,
) : RecyclerView.ViewHolder(view) {

    companion object {
        const val TYPE_COUNTRY = 0
    }

    val titleView: TextView = view.findViewById(R.id.title)
    val pingView: TextView = view.findViewById(R.id.countryManualPingTextView)
    val flagView: ImageView = view.findViewById(R.id.countryFlagImageViewManual)
}
