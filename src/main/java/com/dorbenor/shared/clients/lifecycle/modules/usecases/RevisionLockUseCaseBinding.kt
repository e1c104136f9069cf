/*
 * Supplies a factory for a Kodein singleton binding of RevisionLockUseCase. The use case is built
 * from the container's DocumentRepository plus a document API and sync and network status
 * providers, which are read from AppInstance.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.documents.RevisionLockUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.di.instance
import org.kodein.type.generic

/**
 * Invoking this object yields the binding, and the binding takes its scope and context settings
 * from the given builder.
 */
internal class RevisionLockUseCaseBinding(private val builder: DI.Builder) : () -> DIBinding<*, *, RevisionLockUseCase> {
    override fun invoke() : DIBinding<*, *, RevisionLockUseCase> {
        // With sync = true, creation is locked, so the creator runs once on first retrieval and
        // concurrent first lookups share one instance.
        return Singleton(
            scope = builder.scope,
            contextType = builder.contextType,
            explicitContext = builder.explicitContext,
            createdType = generic<RevisionLockUseCase>(),
            refMaker = null,
            sync = true,
            creator = {
                val documentApi = AppInstance.apiCallHelper.documentApi
                val documentRepository = instance<DocumentRepository>()
                val syncStatusProvider = AppInstance.syncStatusProvider
                val networkStatusProvider = AppInstance.networkStatusProvider
                RevisionLockUseCase(
                    documentApi = documentApi,
                    documentRepository = documentRepository,
                    syncStatusProvider = syncStatusProvider,
                    networkStatusProvider = networkStatusProvider,
                )
            },
        )
    }
}
