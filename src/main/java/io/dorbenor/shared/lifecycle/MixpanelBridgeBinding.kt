/*
 * Wraps the MixpanelBridge held by a NativeBasicsModule in a Kodein singleton binding, creating a
 * new binding object on each invoke.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.lifecycle.modules.NativeBasicsModule
import io.dorbenor.tracking.MixpanelBridge
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

class MixpanelBridgeBinding(private val mainBuilder: DI.MainBuilder, private val nativeBasicsModule: NativeBasicsModule) : () -> DIBinding<*, *, MixpanelBridge> {
    override operator fun invoke(): DIBinding<*, *, MixpanelBridge> {
        // Only the first lookup reads nativeBasicsModule.mixpanelBridge; later lookups get that
        // cached bridge.
        return with(mainBuilder) { singleton { nativeBasicsModule.mixpanelBridge } }
    }
}
