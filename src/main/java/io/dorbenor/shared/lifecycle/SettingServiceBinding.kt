/*
 * Supplies a Kodein singleton binding that creates one SettingService over the container's
 * SettingStorageProvider and hands that same instance to later lookups in the builder's scope and
 * context.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.setting.SettingService
import io.dorbenor.shared.domain.setting.SettingStorageProvider
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.di.instance
import org.kodein.type.generic

class SettingServiceBinding(private val builder: DI.MainBuilder) :
    () -> DIBinding<*, *, SettingService> {
    override fun invoke(): DIBinding<*, *, SettingService> =
        Singleton(builder.scope, builder.contextType, builder.explicitContext, generic<SettingService>(), null, true) {
            // The storage provider is resolved lazily, at the first SettingService request.
            SettingService(instance<SettingStorageProvider>())
        }
}
