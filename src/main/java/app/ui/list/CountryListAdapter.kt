/*
 * Shows countries as rows with a flag loaded by Glide, a name from CountriesUtil and the lowest
 * ping, and reports row taps to the listener. One CountriesUtil instance is shared by the adapter
 * and every holder it creates.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import app.ui.ping.bindPing

import com.blongho.country_data.World
import com.bumptech.glide.Glide
import com.brivara.android.R
import com.brivara.android.domain.model.SelectedLocation.Country
import com.brivara.android.util.countries.CountriesUtil

class CountryListAdapter(
    private val listener: CountryClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface CountryClickListener {

        fun onCountryClicked(country: Country)
    }

    private val countriesUtil = CountriesUtil()
    /**
     * Orders countries by the countriesUtil name of their iso2CountryName, not by the code itself.
     */
    private val comparator = Comparator<Country> { first, second ->
        compareValues(
            countriesUtil.countryName(first.iso2CountryName),
            countriesUtil.countryName(second.iso2CountryName)
        )
    }

    /**
     * Assigning a new list calls no notify method, so rows change only once the caller notifies
     * the adapter.
     */
    var countries: List<Country> = emptyList()

    override fun getItemCount(): Int = countries.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CountryViewHolder
        val country = countries[position]
        val countryFlag = World.getFlagOf(country.iso2CountryName)
        // Set on every bind because holders are reused across positions.
        viewHolder.flagView.isVisible = true
        // Glide loads the flag asynchronously into the reused view; a later load into the same
        // view replaces an earlier one.
        Glide.with(viewHolder.itemView.context)
            .load(countryFlag)
            .into(viewHolder.flagView)
        viewHolder.titleView.text = viewHolder.countriesUtil.countryName(country.iso2CountryName)
        val result = country.lowestPingResult()
        viewHolder.bindPing(viewHolder.pingView, result)
        // The listener is set again on each bind so a tap reports the country now bound to this
        // holder.
        viewHolder.itemView.setOnClickListener {
            viewHolder.listener.onCountryClicked(country)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_country_manual, parent, false)
        return CountryViewHolder(view, listener, countriesUtil)
    }
}
