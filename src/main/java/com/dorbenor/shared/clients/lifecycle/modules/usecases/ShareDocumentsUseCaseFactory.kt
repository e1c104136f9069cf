/*
 * Builds ShareDocumentsUseCase from two sources. The document repository is resolved from the
 * Kodein container through DocumentRepositoryTypeRef, while the storage service is read directly
 * from AppInstance. A DocumentRepository binding must therefore be reachable from the binding
 * context when this runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal object ShareDocumentsUseCaseFactory : (NoArgBindingDI<*>) -> ShareDocumentsUseCase {
    /**
     * Instance is called with a null tag, so only an untagged DocumentRepository binding matches.
     * The cast is unchecked because erasure hides the generic argument.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(bindingDI: NoArgBindingDI<*>): ShareDocumentsUseCase =
        ShareDocumentsUseCase(
            documentRepository = bindingDI.directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(DocumentRepositoryTypeRef().superType) as JVMTypeToken<DocumentRepository>,
                    DocumentRepository::class.java
                ),
                null
            ),
            storageService = AppInstance.conversationStorageService
        )
}
