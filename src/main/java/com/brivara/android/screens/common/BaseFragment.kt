/*
 * Gives fragments shared helpers for localized text reloads, navigation, opening URLs and showing
 * messages and dialogs. The subscription state from the abstract getter decides several branches.
 * When it reports dedicated features, URLs always open in WebActivity, messages with an action
 * become dialogs instead of snackbars, and the renew dialog gets no buttons. A null state is
 * treated like a state without dedicated features. Every message goes through
 * showMessageWithAction, which shows nothing while the fragment has no context or view.
 */
package com.brivara.android.screens.common

import android.app.AlertDialog
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.brivara.android.R
import com.brivara.android.screens.web.WebActivity
import device.DeviceSpecificFeaturesUtil
import ui.ActionListener
import ui.ClickListener
import ui.KeyboardHost
import ui.NoOpListeners
import ui.SnackbarAction

abstract class BaseFragment : Fragment() {
  init {
    // Keeps this fragment instance across configuration changes instead of recreating it.
    retainInstance = true
  }

  /**
   * Each check below compares with true, so a null result always takes the branch for no dedicated
   * features.
   */
  abstract fun getSubscriptionState(): DeviceSpecificFeaturesUtil?
  private val subscriptionState @JvmName("subscriptionStateOrNull") get() = getSubscriptionState()

  fun createDialogBuilder(): AlertDialog.Builder {
    // From API 22 the device default alert theme is used; older versions use the context's theme.
    return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1)
      AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog_Alert)
    else
      AlertDialog.Builder(context)
  }

  /**
   * Traverse the whole view hierarchy for simple reloads
   */
  fun localizeViews(viewGroup: ViewGroup) {
    // Recurses into nested groups, so only leaf views are updated: any TextView, including
    // subclasses, whose tag is a String. A tag such as "app_name" is looked up as a string
    // resource of the app package.
    for (i in 0 until viewGroup.childCount) {
      when (val childView = viewGroup.getChildAt(i)) {
        is ViewGroup -> localizeViews(childView)
        else -> {
          // Handle other types of views here (TextView, Button, etc.)
          val textView = if (childView is TextView) childView else null
          textView?.let {
            val key = it.tag as? String
            key?.let {
              // getIdentifier returns 0 when no resource matches, and getString(0) then throws;
              // the catch below turns that into no change.
              val id = resources.getIdentifier(key, "string", context?.packageName)
              try {
                textView.text = getString(id)
              } catch (e: Exception) {
                // Tags that do not name a string resource are ignored
              }
            }
          }
        }
      }
    }
  }

  fun hideKeyboard(view: View) {
    (activity as? KeyboardHost)?.hideKeyboard(view)
  }

  fun navigateTo(directions: NavDirections) {
    try {
      // Any exception from navigate, such as an action not reachable from the current destination,
      // shows the default error instead of crashing.
      findNavController().navigate(directions)
    } catch (e: Exception) {
      showDefaultError()
    }
  }

  fun handleDeepLink() {
    findNavController().navigateUp()
  }

  fun openUrl(url: String) {
    val subscriptionState = subscriptionState
    // With dedicated features the URL always opens in-app, passed under the extra
    // WEB_ACTIVITY_URL.
    if (subscriptionState?.hasDedicatedFeatures == true) {
      val intent = Intent(context, WebActivity::class.java)
      intent.putExtra("WEB_ACTIVITY_URL", url)
      startActivity(intent)
      return
    }

    // Otherwise an external viewer is tried first; if starting it throws, for example when no app
    // handles the URL, WebActivity is used instead.
    try {
      val intent = Intent(Intent.ACTION_VIEW)
      intent.data = Uri.parse(url)
      startActivity(intent)
    } catch (e: Exception) {
      val intent = Intent(context, WebActivity::class.java)
      intent.putExtra("WEB_ACTIVITY_URL", url)
      startActivity(intent)
    }
  }

  fun showDefaultError() {
    val message = getString(R.string.default_error_message)
    showMessageWithAction(message)
  }

  fun showKeyLimitError(serverMessage: String?) {
    val subscriptionState = subscriptionState
    val message = serverMessage ?: getString(R.string.default_error_message)
    // With dedicated features the key-limit message has no action, so it appears as a plain
    // snackbar.
    if (subscriptionState?.hasDedicatedFeatures == true) {
      showMessageWithAction(message)
    } else {
      showMessageWithAction(
        message,
        getString(R.string.handle_key_limit_label),
      ) {
        openUrl("https://provider.example/account/wireguard/keys")
      }
    }
  }

  fun showMessageWithAction(
    msg: String,
    actionLabel: String? = null,
    action: (() -> Unit)? = null
  ) {
    // A dialog is used only when dedicated features are present and both label and action are
    // given. Otherwise a snackbar on the root view gets an action only when both are given.
    if (subscriptionState?.hasDedicatedFeatures == true && actionLabel != null && action != null) {
      context?.let { context ->
        androidx.appcompat.app.AlertDialog.Builder(context).apply {
          setMessage(msg)
          setCancelable(true)
          setPositiveButton(actionLabel, ActionListener(action, 0))
          // The positive button exists only after show(), so its color is set on the returned
          // dialog.
          show().also { alertDialog ->
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
              ResourcesCompat.getColor(
                resources,
                R.color.textColorPrimary,
                null
              )
            )
          }
        }
      }
    } else {
      view?.let {
        val snackbar = Snackbar.make(it, msg, Snackbar.LENGTH_LONG)
        if (actionLabel != null && action != null) {
          snackbar.setAction(actionLabel, SnackbarAction(action, 0))
        }
        snackbar.show()
      }
    }
  }

  /**
   * Reloads the texts of the views whose tag names a string resource.
   * @see localizeViews
   */
  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // A null view or one that is not a ViewGroup leaves nothing to reload.
    val viewGroup = view as? ViewGroup ?: return
    localizeViews(viewGroup)
  }

  fun showRenewSubscriptionDialog() {
    val dialogBuilder = createDialogBuilder()
      .setTitle(getString(R.string.renew_subscription_title))
      .setMessage(getString(R.string.renew_subscription_text))
    val state = subscriptionState
    // Buttons are added only without dedicated features; otherwise the dialog shows just the title
    // and message.
    if (state?.hasDedicatedFeatures != true) {
      dialogBuilder
        .setNegativeButton(
          getString(R.string.renew_subscription_done),
          NoOpListeners.INSTANCE
        )
        .setPositiveButton(
          getString(R.string.renew_subscription_open_vpn),
          ClickListener(this, 0)
        )
    }
    dialogBuilder.show()
  }

  companion object {
    const val DEFAULT_VALUE = 0
  }
}
