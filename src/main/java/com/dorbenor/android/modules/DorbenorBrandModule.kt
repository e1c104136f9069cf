/*
 * Returns the brand's providers: each getter creates a new DorbenorBrand fragment provider or
 * injectable provider and exposes it through the general provider interface.
 */
package com.dorbenor.android.modules

import com.dorbenor.android.utils.providers.DorbenorBrandInjectableFragmentProvider
import com.dorbenor.android.utils.providers.DorbenorBrandInjectableProvider
import com.dorbenor.android.utils.providers.InjectableFragmentProvider
import com.dorbenor.android.utils.providers.InjectableProvider

class DorbenorBrandModule {

    internal fun getFragmentProvider(): InjectableFragmentProvider {
        return DorbenorBrandInjectableFragmentProvider()
    }

    internal fun getInjectablesProvider(): InjectableProvider {
        return DorbenorBrandInjectableProvider()
    }
}
