/*
 * Creates FetchDocumentsWithoutThumbnailUseCase for its singleton binding. It resolves one
 * DocumentRepository from the container and passes it to the constructor, using a token built from
 * the matching repository type reference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.documents.FetchDocumentsWithoutThumbnailUseCase
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal object FetchDocumentsWithoutThumbnailUseCaseFactory : (NoArgBindingDI<Any>) -> FetchDocumentsWithoutThumbnailUseCase {
    /**
     * The repository is looked up with a null tag, so only an untagged DocumentRepository binding
     * matches. If none exists, Kodein throws when the singleton is first built.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(binding: NoArgBindingDI<Any>) = FetchDocumentsWithoutThumbnailUseCase(
        binding.directDI.Instance(
            GenericJVMTypeTokenDelegate(
                typeToken(FetchDocumentsWithoutThumbnailRepositoryType().superType) as JVMTypeToken<DocumentRepository>,
                DocumentRepository::class.java
            ),
            null
        )
    )
}
