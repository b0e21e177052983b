/*
 * Holds one city row's name and ping views and a weak reference to the click listener.
 */
package app.ui.list

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brivara.android.R

import java.lang.ref.WeakReference

class CityViewHolder(
    view: View,
    listener: CityListAdapter.CityClickListener
) : RecyclerView.ViewHolder(view) {

    companion object {
        const val TYPE_CITY = 0
    }

    val cityNameView: TextView = view.findViewById(R.id.cityName)
    val cityPingView: TextView = view.findViewById(R.id.cityPingPingTextView)
    /**
     * Once the listener is collected, get() returns null and the adapter drops the tap.
     */
    val listenerRef = WeakReference(listener)
}
