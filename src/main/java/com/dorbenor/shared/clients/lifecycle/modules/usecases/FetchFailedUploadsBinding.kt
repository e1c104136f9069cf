/*
 * Supplies a Kodein singleton binding that wraps the container's DocumentRepository in a
 * FetchFailedUploadsUseCase.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.documents.FetchFailedUploadsUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.di.instance
import org.kodein.type.generic

internal class FetchFailedUploadsBinding(private val builder: DI.Builder) : () -> DIBinding<*, *, FetchFailedUploadsUseCase> {
      /**
       * The builder's scope, context type and explicit-context flag pass through unchanged, so
       * this binding behaves like one declared directly in that builder block.
       */
      override operator fun invoke(): DIBinding<*, *, FetchFailedUploadsUseCase> = Singleton(
          builder.scope,
          builder.contextType,
          builder.explicitContext,
          generic<FetchFailedUploadsUseCase>(),
          null,
          true
      ) {
          // This lambda runs lazily inside the binding context; later requests reuse the first
          // result rather than rebuilding it.
          FetchFailedUploadsUseCase(
              instance<DocumentRepository>()
          )
      }
  }
