/*
 * Brand-specific application class that supplies the dependency graph the base application asks
 * for, then extends the base app-lock setup by exempting the splash and sync screens from the
 * lock.
 */
package com.dorbenor.android

import com.dorbenor.android.modules.AppModule
import com.dorbenor.android.modules.DorbenorBrandModule
import com.dorbenor.android.modules.LocalModule
import com.dorbenor.android.modules.NetworkModule
import com.dorbenor.android.utils.DorbenorLockManager
import com.dorbenor.android.views.DorbenorSplashActivity
import com.dorbenor.android.views.sync.DorbenorSyncActivity
import com.github.omadahealth.lollipin.lib.managers.LockManager

@Suppress("unused")
class DorbenorBrandApplication : DorbenorApplication() {
    override fun buildAppComponent(): DorbenorAppComponent {
        // Uses Dagger's generated builder; AppModule receives this application instance, while the
        // other three modules take no arguments.
        return DaggerDorbenorBrandAppComponent.builder()
            .appModule(AppModule(this))
            .networkModule(NetworkModule())
            .localModule(LocalModule())
            .dorbenorBrandModule(DorbenorBrandModule())
            .build()
    }

    override suspend fun setupAppLock() {
        // The base setup runs first, so the two exemptions below are added on top of it.
        super.setupAppLock()
        val lockManager: LockManager<*> = DorbenorLockManager.getInstance()
        // Activities on Lollipin's ignored list do not prompt for the PIN lock.
        lockManager.appLock.addIgnoredActivity(DorbenorSplashActivity::class.java)
        lockManager.appLock.addIgnoredActivity(DorbenorSyncActivity::class.java)
    }
}
