/*
 * Binds location rows in a RecyclerView, drawing each row differently for automatic, country and
 * manual selections. A new list arrives through updateItems, which replaces the rows and redraws
 * them all. Each bind reads the row's source and fills the views that CountryViewHolder looked up
 * once. Row taps and favourite taps go to the CountryClickListener passed in, through click
 * listeners attached at bind time, so each tap carries the container bound to that row most
 * recently.
 */
package countries

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ping.bindPing
import com.brivara.android.R
import com.brivara.android.domain.model.SelectedLocation
import com.brivara.android.util.countries.CountriesUtil
import extensions.getColorCompat
import extensions.loadImage
import device.DeviceSpecificFeaturesUtil

/**
 * Adapter for displaying countries.
 */
class CountriesAdapter(
    private val listener: CountryClickListener,
    private val flagsUtil: DeviceSpecificFeaturesUtil
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * One shared util is handed to every view holder, which uses it to turn ISO country codes into
   * display names.
   */
  private val countriesUtil = CountriesUtil()

  /**
   * List of items to display in the [RecyclerView].
   */
  var items: List<DataCentersContainer> = emptyList()

  /** The location rows, without the favourites that the favourites list puts in front. */
  var countryItems: List<DataCentersContainer> = emptyList()

  /**
   * Assigns the same list to both fields and redraws every row, since no per-item difference is
   * computed.
   */
  fun updateItems(list: List<DataCentersContainer>) {
    countryItems = list
    items = list
    notifyDataSetChanged()
  }

  override fun getItemCount() = items.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // Read once per created holder, so a change of this flag affects only holders created
    // afterwards; recycled holders keep the value they were built with.
    val favouritesEnabled = !flagsUtil.isFavouritesDisabled()
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_country, parent, false)

    return CountryViewHolder(view, listener, countriesUtil, favouritesEnabled)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The cast holds because onCreateViewHolder only ever returns CountryViewHolder.
    val viewHolder = holder as CountryViewHolder
    val container = items[position]

    when (container.source) {
      SelectedLocation.Auto -> {
        viewHolder.countryName.text =
            viewHolder.itemView.resources.getString(R.string.automatic_selection)
        // Inside scaling fits the location icon in full; bindFlag switches back to crop scaling
        // when the view is reused for a flag.
        viewHolder.flagImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
        viewHolder.flagImage.loadImage(R.drawable.ic_best_location)
        viewHolder.pingText.visibility = View.GONE
        viewHolder.favouriteButton.visibility = View.GONE
      }
      is SelectedLocation.Country -> {
        val countryCode = container.source.iso2CountryName
        val countryName = viewHolder.countriesUtil.countryName(countryCode)
        viewHolder.countryName.text = countryName
        viewHolder.countryName.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        viewHolder.countryName.setTextColor(
            viewHolder.itemView.resources.getColorCompat(R.color.textColorPrimary))
        viewHolder.bindFlag(container.source.iso2CountryName)
        val ping = container.source.lowestPingResult()
        // Set back to visible because a recycled view may have been hidden by an automatic or
        // manual row.
        viewHolder.pingText.visibility = View.VISIBLE
        viewHolder.bindFavourite(container)
        viewHolder.bindPing(viewHolder.pingText, ping)
      }
      is SelectedLocation.Manual -> {
        // Joins city and short name with the default comma separator, so city Paris and short name
        // P1 show as Paris, P1.
        viewHolder.countryName.text = listOf(
            container.source.dataCenter.city, container.source.dataCenter.shortName()
        ).joinToString()
        viewHolder.countryName.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        viewHolder.countryName.setTextColor(
            viewHolder.itemView.resources.getColorCompat(R.color.textColorPrimary))
        viewHolder.bindFlag(container.source.iso2CountryName())
        viewHolder.pingText.visibility = View.GONE
        viewHolder.bindFavourite(container)
      }
    }

    // Set on every bind so the listener refers to this row's current container, not the one a
    // recycled view held before.
    viewHolder.itemView.setOnClickListener(CountryItemClickListener(viewHolder, container, 0))
  }

  /**
   * Listener for actions on a country item in the [RecyclerView].
   */
  interface CountryClickListener {
    fun onCountrySelected(container: DataCentersContainer)
    fun onFavouriteToggled(container: DataCentersContainer)
  }
}
