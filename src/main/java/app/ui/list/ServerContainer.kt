/*
 * Pairs a server with a mutable favourite flag that row binding reads.
 */
package app.ui.list

import com.brivara.android.domain.model.DataCenterServer

data class ServerContainer(
    val server: DataCenterServer,
    var isFavourite: Boolean
)
