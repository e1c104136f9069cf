/*
 * Creates GetUnprocessedDocumentIdsUseCase for its singleton binding. It resolves a single
 * DocumentRepository, through a token built from the matching repository type reference, and hands
 * it to the constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.documents.GetUnprocessedDocumentIdsUseCase
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal object GetUnprocessedDocumentIdsUseCaseFactory : (NoArgBindingDI<Any>) -> GetUnprocessedDocumentIdsUseCase {
    /**
     * The null tag means only an untagged DocumentRepository binding satisfies this lookup. A
     * missing binding makes Kodein throw when the singleton is first requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(binding: NoArgBindingDI<Any>) = GetUnprocessedDocumentIdsUseCase(
        binding.directDI.Instance(
            GenericJVMTypeTokenDelegate(
                typeToken(GetUnprocessedDocumentIdsRepositoryType().superType) as JVMTypeToken<DocumentRepository>,
                DocumentRepository::class.java
            ),
            null
        )
    )
}
