package app.model

import android.graphics.drawable.Drawable

/**
 * One hop row of the connection panel. id is compared with MainViewModel.currentHop: 0 for the
 * single-hop row, 1 for the entry and exit rows. A null icon shows the row's default status icon.
 */
class HopItemUiModel(
    @JvmField val id: Int,
    @JvmField val title: String?,
    @JvmField val address: String?,
    @JvmField val duration: String?,
    @JvmField val icon: Drawable?,
)
