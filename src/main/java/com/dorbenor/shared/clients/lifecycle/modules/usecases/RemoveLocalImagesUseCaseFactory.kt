/*
 * Creates RemoveLocalImagesUseCase for its singleton binding from two dependencies resolved out of
 * the container: a DocumentRepository and a PageRepository. Each is found through a token built
 * from its own type reference, so both must already be bound when the use case is first requested.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.data.repository.document.PageRepository
import com.dorbenor.shared.clients.domain.documents.RemoveLocalImagesUseCase
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal object RemoveLocalImagesUseCaseFactory : (NoArgBindingDI<Any>) -> RemoveLocalImagesUseCase {
    /**
     * The arguments are resolved in constructor order, DocumentRepository first and PageRepository
     * second, each with a null tag. Only untagged bindings match, and if either is missing, Kodein
     * throws before the constructor runs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(binding: NoArgBindingDI<Any>) =
        RemoveLocalImagesUseCase(
            binding.directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(RemoveLocalImagesRepositoryType().superType) as JVMTypeToken<DocumentRepository>,
                    DocumentRepository::class.java
                ),
                null
            ),
            binding.directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(RemoveLocalImagesPageRepositoryType().superType) as JVMTypeToken<PageRepository>,
                    PageRepository::class.java
                ),
                null
            )
        )
}
