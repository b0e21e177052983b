/*
 * androidInjector passes every target to the current inject function, which does nothing until
 * VpnTestBed replaces it.
 */
package com.brivara.android.vpn

import android.app.Application
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector

/**
 * The application for the VPN tests. Like the app's component, it fills the fields of the services
 * and the worker when they inject themselves; the test bed says with what.
 */
class VpnTestApp : Application(), HasAndroidInjector {
    var inject: (Any) -> Unit = {}

    override fun androidInjector() = AndroidInjector<Any> { inject(it) }
}
