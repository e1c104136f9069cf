/*
 * Builds a Kodein singleton binding for VariableControllerProvider that gathers six container
 * dependencies when the instance is first needed. These are the function provider, the logged-in
 * user provider, three storage services and the ThinkOwl API. Scope and context come from the
 * given main builder.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
import io.dorbenor.shared.http.thinkOwl.ThinkOwlApi
import io.dorbenor.shared.logic.execution.functions.FunctionProvider
import io.dorbenor.shared.logic.variableController.VariableControllerProvider
import io.dorbenor.shared.storage.StorageService
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.di.instance
import org.kodein.type.generic

class VariableControllerProviderSingletonBinding(private val builder: DI.MainBuilder) : Function0<DIBinding<*, *, VariableControllerProvider>> {
    override operator fun invoke(): DIBinding<*, *, VariableControllerProvider> {

        // Synchronized creation keeps concurrent first lookups from building two providers.
        return Singleton(scope = builder.scope,
            contextType = builder.contextType,
            explicitContext = builder.explicitContext,
            createdType = generic<VariableControllerProvider>(),
            refMaker = null,
            sync = true,
                ) {
            // The three StorageService lookups differ only by type argument (company, contact,
            // document), so each needs its own generic binding. A missing binding fails here at
            // first retrieval, not at registration.
            VariableControllerProvider(instance<FunctionProvider>(),
                    instance<LoggedInUserProvider>(),
                    instance<StorageService<CompanyApiDTO>>(),
                    instance<StorageService<ContactApiDTO>>(),
                    instance<StorageService<DocumentApiDTO>>(),
                    instance<ThinkOwlApi>(),
                    )
                }
            }
    }
