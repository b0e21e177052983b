/*
 * A RecyclerView adapter for subscription rows. Each row inflates item_subscription and is filled
 * from one SubscriptionItem. A tap hands that item's product to the listener, which decides the
 * new selection. The selection comes back only as the selected flag of the next items.
 */
package app.paywall

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.brivara.android.R
import subscriptions.SubscriptionListener

/**
 * The paywall's plan list. Callers replace items and notify the adapter; a tapped row is selected
 * through the listener.
 */
class SubscriptionAdapter(private val listener: SubscriptionListener) :
    RecyclerView.Adapter<SubscriptionAdapter.ViewHolder>() {

    /**
     * Starts empty, so the list shows no rows until a caller assigns items.
     */
    @JvmField var items: List<SubscriptionItem> = emptyList()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.subscriptionItemTitle)
        val monthlyPrice: TextView = view.findViewById(R.id.subscriptionItemMonthlyPrice)
        val price: TextView = view.findViewById(R.id.subscriptionItemPrice)
        val saveLabel: TextView = view.findViewById(R.id.subscriptionItemSaveLabel)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_subscription, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.price.text = item.priceText
        holder.monthlyPrice.text = item.monthlyPrice
        // isVisible false sets the view to GONE, so a row with no monthly price loses that line
        // instead of leaving a blank gap.
        holder.monthlyPrice.isVisible = item.monthlyPrice != null
        holder.saveLabel.text = item.saveLabel
        // The activated state lets the row's background or colours mark the selected plan.
        holder.itemView.isActivated = item.selected
        // The listener is set again on every bind, so a recycled row always reports the product of
        // the item it now shows.
        holder.itemView.setOnClickListener { listener.selectSubscription(item.product) }
    }
}
