/*
 * Sets up the app at launch. Dagger builds the object graph from applicationInjector. onCreate
 * then installs the default data binding component, initialises country data and starts a
 * purchase-restore attempt on the main coroutine scope.
 */
package com.brivara.android.app

import androidx.databinding.DataBindingUtil
import binding.BindingMapper
import com.blongho.country_data.World
import com.brivara.android.service.onlaunchjob.RestorePurchaseJob
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import di.DaggerAppComponent
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class OVPNApp: DaggerApplication() {

    /**
     * Lazy postpones creating the job until get() runs inside the coroutine.
     */
    @Inject
    lateinit var restorePurchaseJob: dagger.Lazy<RestorePurchaseJob>

    override fun onCreate() {
        // DaggerApplication injects fields here, so restorePurchaseJob is usable only after this
        // call.
        super.onCreate()
        DataBindingUtil.setDefaultComponent(BindingMapper())
        World.init(this)

        MainScope().launch {
            restorePurchaseJob.get().tryRestorePurchase()
        }
    }

    public override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        return DaggerAppComponent.builder()
                .bindApp(this)
                .build()
    }
}
