/*
 * A closed set of one-off screen events. Argument-free events are singletons, and events that
 * carry data are small classes. A sealed class lets a when over UiEvent list every case without an
 * else branch.
 */
package app.event

import com.brivara.android.domain.model.HopMode

/**
 * A one-off event that a view model posts to its screen through BaseViewModel.loadState. Java reads
 * the objects as INSTANCE and the data as fields.
 */
sealed class UiEvent {
    // splash
    object MainScreenReady : UiEvent()
    object PermissionsRequired : UiEvent()
    // welcome, splash and logout
    object LoginRequestedEvent : UiEvent()
    // welcome: sign up
    object SecondaryActionEvent : UiEvent()
    // sign-in
    object OpenHome : UiEvent()
    object RequestPermission : UiEvent()
    object ShowDbChoice : UiEvent()
    // sign-up
    object RootedDevice : UiEvent()
    object NavigateToMain : UiEvent()
    object NavigateToPermissions : UiEvent()
    // support
    object RequestSent : UiEvent()
    // paywall
    object Close : UiEvent()
    object LogInEvent : UiEvent()
    // settings
    object NavigateEvent : UiEvent()
    object SendLogEvent : UiEvent()
    // main
    object OpenPurchase : UiEvent()

    /**
     * These data events are plain classes, not data classes. Two events with the same message are
     * therefore not equal; equality is by identity.
     */
    class ShowMessageEvent(@JvmField val message: String) : UiEvent()
    class OpenUrlEvent(@JvmField val url: String) : UiEvent()
    class OpenServerLocation(@JvmField val hopMode: HopMode) : UiEvent()
    class SelectRegion(@JvmField val hopMode: HopMode) : UiEvent()
}
