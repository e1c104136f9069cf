/*
 * Constructs a LinkPreviewRepository by resolving its one constructor dependency from the
 * container, with the type inferred from that parameter.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.data.repository.misc.LinkPreviewRepository
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object LinkPreviewRepositoryFactory : (NoArgBindingDI<Any>) -> LinkPreviewRepository {
    override fun invoke(di: NoArgBindingDI<Any>): LinkPreviewRepository =
        LinkPreviewRepository(
            di.instance()
        )
}
