/*
 * Registers FetchUnarchivedDocsUseCase as a Kodein singleton whose one instance comes from
 * FetchUnarchivedDocsUseCaseFactory.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.FetchUnarchivedDocsUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

internal class FetchUnarchivedDocsUseCaseBinding(
    private val builder: DI.Builder
) : () -> DIBinding<*, *, FetchUnarchivedDocsUseCase> {
    /**
     * Because the binding is a singleton, every retrieval in this scope and context shares one use
     * case, and so one DocumentRepository reference.
     */
    override fun invoke(): DIBinding<*, *, FetchUnarchivedDocsUseCase> = Singleton(builder.scope, builder.contextType, builder.explicitContext, generic<FetchUnarchivedDocsUseCase>(), null,  true, FetchUnarchivedDocsUseCaseFactory)

}
