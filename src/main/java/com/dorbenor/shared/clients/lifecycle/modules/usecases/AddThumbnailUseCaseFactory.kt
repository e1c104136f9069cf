/*
 * Creates the AddThumbnailUseCase for its singleton binding; its only dependency, the document
 * repository, is resolved from the container by the parameter's type.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.AddThumbnailUseCase
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object AddThumbnailUseCaseFactory : (NoArgBindingDI<out Any>) -> AddThumbnailUseCase {
    override fun invoke(createDi: NoArgBindingDI<out Any>): AddThumbnailUseCase {
        return AddThumbnailUseCase(
            documentRepository = createDi.instance()
        )
    }
}
