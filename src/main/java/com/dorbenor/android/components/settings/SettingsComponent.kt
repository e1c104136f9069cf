/*
 * Declares the member-injection entry points of a settings component scoped with PerActivity. Each
 * listed activity or fragment has its own inject overload, so it can have its fields filled by
 * passing itself to the matching method.
 */
package com.dorbenor.android.components.settings

import com.dorbenor.android.core.scopes.PerActivity
import com.dorbenor.android.views.settings.AddressActivity
import com.dorbenor.android.views.settings.AppSettingsFragment
import com.dorbenor.android.views.settings.BaseCameraConfigsFragment
import com.dorbenor.android.views.settings.DorbenorEmailFragment
import com.dorbenor.android.views.settings.MyContactDetailsActivity
import com.dorbenor.android.views.settings.SettingsActivity
import com.dorbenor.android.views.settings.WebSettingsActivity

@PerActivity
interface SettingsComponent {
    fun inject (target: SettingsActivity)
    fun inject (target: AddressActivity)
    fun inject (target: WebSettingsActivity)
    fun inject (target: DorbenorEmailFragment)
    fun inject (target: AppSettingsFragment)
    /**
     * The nested wrapper, not BaseCameraConfigsFragment itself, is the injection target here.
     */
    fun inject (target: BaseCameraConfigsFragment.InjectionUtilityWrapper)
    fun inject(target: MyContactDetailsActivity)
}
