/*
 * Fills a row's ping column in a RecyclerView from a nullable PingResult.
 */
package app.ui.ping

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivara.android.data.repository.datacenters.PingResult

/** Shows a measured ping as "N ms"; an unknown or unavailable ping leaves the text empty. */
fun RecyclerView.ViewHolder.bindPing(view: TextView, result: PingResult?) {
    // Any result other than PingValue, including null, clears the text, so a recycled row never
    // keeps an earlier ping.
    view.text = if (result is PingResult.PingValue) result.toString() else ""
}
