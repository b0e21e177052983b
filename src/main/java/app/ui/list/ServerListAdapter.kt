/*
 * Shows servers as rows with short name, load and a favourite checkbox, reporting row taps and
 * favourite taps to the listener as separate events. Whether favourites are offered is read from
 * featureFlags when a holder is created and kept in it, so holders created earlier keep the old
 * setting.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.brivara.android.R

import device.DeviceSpecificFeaturesUtil

class ServerListAdapter(
    private val listener: ServerListener,
    private val featureFlags: DeviceSpecificFeaturesUtil,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ServerListener {
        fun onServerSelected(container: ServerContainer)
        fun onFavouriteClicked(container: ServerContainer)
    }

    var servers: List<ServerContainer> = emptyList()

    override fun getItemCount(): Int = servers.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ServerViewHolder
        val container = servers[position]
        viewHolder.nameView.text = container.server.shortName()
        // The load is shown with a percent sign appended, so 42 becomes "42%".
        viewHolder.loadView.text = "${container.server.load}%"
        viewHolder.itemView.setOnClickListener { viewHolder.listener.onServerSelected(container) }
        viewHolder.updateFavouriteState(container)
        // The favourite tap is taken from the interceptor view; the checkbox is set only from
        // isFavourite in updateFavouriteState.
        viewHolder.favouriteClickInterceptor.setOnClickListener { viewHolder.listener.onFavouriteClicked(container) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Favourites are only offered when the device feature restriction is off
        val showFavourite = !featureFlags.isRestricted()
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_server, parent, false)
        return ServerViewHolder(view, listener, showFavourite)
    }
}
