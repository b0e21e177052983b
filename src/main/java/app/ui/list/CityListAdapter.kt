/*
 * Shows cities as rows with the name and the best ping among their data centers, and reports row
 * taps to the listener, which each holder keeps only weakly.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.navargs.CityInfo
import app.ui.ping.bindPing

import com.brivara.android.R

class CityListAdapter(
    private val listener: CityClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list calls no notify method, so rows change only once the caller notifies
     * the adapter.
     */
    var cities: List<CityInfo> = emptyList()

    interface CityClickListener {
        fun onCityClicked(city: CityInfo)
    }

    override fun getItemCount(): Int = cities.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CityViewHolder
        val city = cities[position]
        viewHolder.cityNameView.text = city.cityName
        viewHolder.itemView.setOnClickListener { viewHolder.listenerRef.get()?.onCityClicked(city) }
        // The lowest pingResult wins; a city with no data centers gives null to bindPing.
        viewHolder.bindPing(viewHolder.cityPingView, city.dataCenters.minByOrNull { it.pingResult }?.pingResult)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_city, parent, false)
        return CityViewHolder(view, listener)
    }
}
