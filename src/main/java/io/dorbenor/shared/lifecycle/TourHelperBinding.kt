/*
 * Supplies a Kodein singleton binding that creates one TourHelper backed by the container's
 * storage service for SettingApiDTO values.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.domain.dtos.SettingApiDTO
import io.dorbenor.shared.utils.TourHelper
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.di.instance
import org.kodein.type.generic

class TourHelperBinding(private val builder: DI.MainBuilder) :
        () -> DIBinding<*, *, TourHelper> {
    override fun invoke(): DIBinding<*, *, TourHelper> =
            Singleton(builder.scope, builder.contextType, builder.explicitContext, generic<TourHelper>(), null, true) {
                // The lookup keys on the full parameterized type, so only a binding for
                // StorageService<SettingApiDTO<*>> satisfies it.
                TourHelper(instance<StorageService<SettingApiDTO<*>>>())
            }
}
