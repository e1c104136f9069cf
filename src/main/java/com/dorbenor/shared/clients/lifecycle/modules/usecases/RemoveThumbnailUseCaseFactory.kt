/*
 * Creates RemoveThumbnailUseCase by resolving one DocumentRepository from the container and
 * passing it to the constructor. The lookup token comes from the matching repository type
 * reference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.documents.RemoveThumbnailUseCase
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal object RemoveThumbnailUseCaseFactory : (NoArgBindingDI<Any>) -> RemoveThumbnailUseCase {
    /**
     * The lookup uses a null tag, so only an untagged DocumentRepository binding matches. If it is
     * absent, Kodein throws when this factory runs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(binding: NoArgBindingDI<Any>) =
        RemoveThumbnailUseCase(
            binding.directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(RemoveThumbnailRepositoryType().superType) as JVMTypeToken<DocumentRepository>,
                    DocumentRepository::class.java
                ),
                null
            )
        )
}
