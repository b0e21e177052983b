/*
 * Holds one server row's views and decides on each bind whether the favourite checkbox shows and
 * whether it is checked.
 */
package app.ui.list

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.brivara.android.R

class ServerViewHolder(
    view: View,
    val listener: ServerListAdapter.ServerListener,
    val showFavourite: Boolean,
) : RecyclerView.ViewHolder(view) {

    companion object {
        const val TYPE_SERVER = 0
    }

    val nameView: TextView = view.findViewById(R.id.serverName)
    val loadView: TextView = view.findViewById(R.id.serverLoad)
    val favouriteCheckBox: CheckBox = view.findViewById(R.id.buttonFavourite)
    val favouriteClickInterceptor: View = view.findViewById(R.id.buttonFavouriteClickInterceptor)

    fun updateFavouriteState(container: ServerContainer) {
        // Hidden only when favourites are off and the server is not a favourite; with favourites
        // off and isFavourite true, the box still shows, checked.
        if (!showFavourite && !container.isFavourite) {
            favouriteCheckBox.isVisible = false
            return
        }

        favouriteCheckBox.isVisible = true
        favouriteCheckBox.isChecked = container.isFavourite
    }
}
