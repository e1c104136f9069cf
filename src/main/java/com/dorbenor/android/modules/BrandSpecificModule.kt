/*
 * Dagger module that provides the fragment provider and the injectable provider. Each is created
 * once and shared within the PerApplication scope, so every injection receives the same instance.
 */
package com.dorbenor.android.modules

import com.dorbenor.android.core.scopes.PerApplication
import com.dorbenor.android.utils.providers.InjectableFragmentProvider
import com.dorbenor.android.utils.providers.InjectableProvider
import dagger.Module
import dagger.Provides

@Module
internal class BrandSpecificModule {

    @PerApplication
    @Provides
    internal fun getFragmentProvider(): InjectableFragmentProvider {
        return InjectableFragmentProvider()
    }

    @PerApplication
    @Provides
    internal fun getInjectablesProvider(): InjectableProvider {
        return InjectableProvider()
    }


}
