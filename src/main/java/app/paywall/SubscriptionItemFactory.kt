package app.paywall

import android.content.res.Resources

/** Holds the resources that the plan rows' texts come from. */
class SubscriptionItemFactory(@JvmField val resources: Resources)
