/*
 * Registers RemoveDocTaxExportUseCase as a Kodein singleton built by
 * RemoveDocTaxExportUseCaseFactory.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.RemoveDocTaxExportUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

internal class RemoveDocTaxExportUseCaseBinding(
    private val builder: DI.Builder
) : () -> DIBinding<*, *, RemoveDocTaxExportUseCase> {
    /**
     * Scope, context type and explicit-context flag are copied from the builder, so the binding
     * follows whatever scope the builder was given.
     */
    override fun invoke(): DIBinding<*, *, RemoveDocTaxExportUseCase> = Singleton(builder.scope, builder.contextType, builder.explicitContext, generic<RemoveDocTaxExportUseCase>(), null,  true, RemoveDocTaxExportUseCaseFactory)

}
