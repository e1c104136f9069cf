/*
 * Provides the sync view model tied to the splash activity that is assigned to the nested module.
 */
package com.dorbenor.android.modules

import androidx.lifecycle.ViewModelProviders

import com.dorbenor.android.presentation.sync.SyncViewModel
import com.dorbenor.android.presentation.sync.SyncViewModelFactory
import com.dorbenor.android.views.SplashActivity
import dagger.Module
import dagger.Provides

@Module
class SyncActivityModule {
    @Module
    class ViewModel {
        /**
         * This must be assigned before the view model is requested, or the lateinit read throws.
         */
        lateinit var activity: SplashActivity

        @Provides
        fun provideSyncViewModel(factory: SyncViewModelFactory): SyncViewModel {
            return ViewModelProviders.of(activity, factory).get(SyncViewModel::class.java)
        }
    }
}
