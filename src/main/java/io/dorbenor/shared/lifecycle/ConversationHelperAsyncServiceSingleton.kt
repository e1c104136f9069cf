/*
 * Supplies a Kodein binding that builds one shared ConversationHelperAsyncService for the
 * container that owns the given builder. The class is itself a no-argument function, so it can be
 * handed to the container wherever a binding factory is expected. Calling it does not build the
 * service; construction waits until the first request for the type. At that point every
 * collaborator is resolved from the same container, so each of them must be bound there before the
 * service is first requested.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.http.ApiCallHelper
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.i18n.UserLanguageProvider
import io.dorbenor.shared.logic.variableController.VariableControllerProvider
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.ConversationHelperAsyncService
import io.dorbenor.shared.utils.Profiler
import io.dorbenor.shared.utils.ResultService
import io.dorbenor.shared.utils.UserHelper
import io.dorbenor.shared.utils.VariableResolveService
import io.dorbenor.shared.utils.markdown.MarkdownProcessorProvider
import io.dorbenor.shared.validation.validator.ValidatorFactory

import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.di.instance
import org.kodein.type.generic

/**
 * ConversationHelperAsync serviceProvider
 */
class ConversationHelperAsyncServiceSingleton(private val builder: DI.MainBuilder) : () -> DIBinding<*, *, ConversationHelperAsyncService> {
    /**
     * Each call returns a new binding object that reuses the builder's scope and context settings,
     * so the binding lives in the same scope as the builder's other bindings.
     */
    override fun invoke(): DIBinding<*, *, ConversationHelperAsyncService> {
        // The null leaves Kodein's reference maker at its default, and true makes creation
        // synchronized so concurrent first requests share one instance; ResultService is passed
        // directly instead of being resolved, so it needs no binding, and the arguments are
        // matched by position.
        return Singleton(builder.scope, builder.contextType, builder.explicitContext, generic<ConversationHelperAsyncService>(), null, true,
            creator = {
                ConversationHelperAsyncService(
                    this.instance<ApplicationConfigProvider>(),
                    this.instance<I18NHelper>(),
                    this.instance<UserHelper>(),
                    this.instance<VariableResolveService>(),
                    this.instance<StorageService<CompanyApiDTO>>(),
                    this.instance<StorageService<DocumentApiDTO>>(),
                    this.instance<StorageService<ConversationDTO>>(),
                    this.instance<StorageService<ContactApiDTO>>(),
                    this.instance<StorageService<CompanyConnectionSettingDTO>>(),
                    this.instance<UserLanguageProvider>(),
                    this.instance<Profiler>(),
                    ResultService,
                    this.instance<MarkdownProcessorProvider>(),
                    this.instance<ApiCallHelper>(),
                    this.instance<VariableControllerProvider>(),
                    this.instance<ValidatorFactory>()
                )
            }
        )
    }
}
