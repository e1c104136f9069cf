/*
 * Creates a Kodein singleton binding for FetchDocTaxCategoryUseCase, taking scope and context
 * settings from the given DI.Builder and handing construction to FetchDocTaxCategoryFactory.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.FetchDocTaxCategoryUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

internal class FetchDocTaxCategoryBinding(private val builder: DI.Builder) : () -> DIBinding<*, *, FetchDocTaxCategoryUseCase> {
      /**
       * A null reference maker keeps Kodein's default singleton holder, and true makes first
       * creation synchronized, so concurrent callers share one instance.
       */
      override operator fun invoke(): DIBinding<*, *, FetchDocTaxCategoryUseCase> = Singleton(
          builder.scope,
          builder.contextType,
          builder.explicitContext,
          generic<FetchDocTaxCategoryUseCase>(),
          null,
          true,
          FetchDocTaxCategoryFactory
      )
  }
