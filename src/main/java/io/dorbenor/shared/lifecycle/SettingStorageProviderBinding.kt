/*
 * Supplies the SettingStorageProvider from a NativeBasicsModule to Kodein as a singleton binding,
 * in the same way MixpanelBridgeBinding does.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.setting.SettingStorageProvider
import io.dorbenor.shared.lifecycle.modules.NativeBasicsModule
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

/** Binding for [io.dorbenor.shared.domain.setting.SettingStorageProvider] */
class SettingStorageProviderBinding(private val mainBuilder: DI.MainBuilder, private val nativeBasicsModule: NativeBasicsModule) : () -> DIBinding<*, *, SettingStorageProvider> {
    override operator fun invoke(): DIBinding<*, *, SettingStorageProvider> {
        // The singleton builder has to be called inside with(mainBuilder); the first value read
        // from the module is kept and returned for every later lookup.
        return with(mainBuilder) { singleton { nativeBasicsModule.settingStorageProvider } }
    }
}
