/*
 * Supplies a Kodein singleton binding that builds FetchDocumentUseCase around the
 * DocumentRepository resolved from the same container.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.documents.FetchDocumentUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.di.instance
import org.kodein.type.generic

internal class FetchDocumentBinding(private val builder: DI.Builder) : () -> DIBinding<*, *, FetchDocumentUseCase> {
      /**
       * Each call returns a new binding object, but the container creates the use case only once
       * per scope and context.
       */
      override operator fun invoke(): DIBinding<*, *, FetchDocumentUseCase> = Singleton(
          builder.scope,
          builder.contextType,
          builder.explicitContext,
          generic<FetchDocumentUseCase>(),
          null,
          true
      ) {
          // The repository is looked up only when the singleton is first requested, so
          // DocumentRepository must be bound by that point or retrieval fails.
          FetchDocumentUseCase(
              instance<DocumentRepository>()
          )
      }
  }
