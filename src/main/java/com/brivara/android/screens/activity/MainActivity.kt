/*
 * Hosts the app's main screen. On creation it injects its logger and settings from the
 * application's Dagger injector, inflates the main layout, and locks the orientation to landscape
 * on TV and portrait elsewhere. Lifecycle and configuration callbacks write tagged lines to the
 * file logger.
 */
package com.brivara.android.screens.activity

import android.app.UiModeManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Configuration.UI_MODE_TYPE_TELEVISION
import android.os.Bundle
import android.view.View
import com.brivara.android.R
import dagger.android.AndroidInjector
import dagger.internal.Preconditions
import device.DeviceSpecificFeaturesUtil
import com.brivara.android.util.extensions.tag
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import app.logging.FileLogger
import ui.BaseActivity

class MainActivity : BaseActivity() {

	@Inject
	lateinit var loggingUtil: FileLogger

	@Inject
	lateinit var settings: DeviceSpecificFeaturesUtil

	/**
	 * The view is looked up on first access and then cached, so provideRootView should not be
	 * called before setContentView runs in onCreate.
	 */
	private val rootView by lazy { findViewById<View>(R.id.mainActivityRoot) }

	override fun provideRootView(): View = rootView

	fun log(text: String) {
		loggingUtil.write("${tag()} $text")
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		log("configuration changed $newConfig")

		super.onConfigurationChanged(newConfig)

		// Configuration.locales exists only from API 24, so older devices log no locale, and an
		// empty locale list ends the method early.
		if (android.os.Build.VERSION.SDK_INT >= 24) {
			val locs = newConfig.locales
			if (locs.isEmpty) {
				return
			}
			log("current locale: ${locs[0]}")
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		val application = application
		// Injection must finish before log() is first called, because loggingUtil is a lateinit
		// field. An application that lacks HasAndroidInjector fails fast here.
		if (application !is HasAndroidInjector) {
			throw RuntimeException(
				String.format("%s does not implement %s", application.javaClass.canonicalName,
					HasAndroidInjector::class.java.canonicalName))
		}
		val injector: AndroidInjector<Any> = (application as HasAndroidInjector).androidInjector()
		Preconditions.checkNotNull(injector, "%s.androidInjector() returned null", application.javaClass)
		injector.inject(this)

		log("onCreate()")

		setContentView(R.layout.activity_main)

		requestedOrientation = if ((getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType
			== UI_MODE_TYPE_TELEVISION) {
			ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
		} else {
			ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		log("onDestroy()")
	}

	override fun onPause() {
		super.onPause()
		log("onPause()")
	}

	override fun onRestart() {
		super.onRestart()
		log("onRestart()")
	}

	override fun onResume() {
		super.onResume()
		log("onResume()")
	}
}
