/*
 * Builds the Kodein singleton binding that creates one ActionsService from the container's other
 * registrations. The binding copies its scope and context settings from the module builder it is
 * given. Its creator pulls twelve dependencies through directDI when the instance is first needed,
 * and passes the ResultService object in directly.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.actions.ActionsService
import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.http.ApiCallHelper
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.logic.variableController.VariableControllerProvider
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.ConversationHelperAsyncService
import io.dorbenor.shared.utils.ResultService
import io.dorbenor.shared.utils.UserHelper
import io.dorbenor.shared.utils.VariableResolveService
import io.dorbenor.shared.validation.validator.ValidatorFactory

import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.di.instance
import org.kodein.type.generic

/**
 * Holds the main builder only to read its scope, context type and explicit context. Invoking the
 * object as a function builds a new binding on each call.
 */
class CommonInstanceMakerActionsServiceBinding(
    private val builder: DI.MainBuilder
) : () -> DIBinding<*, *, ActionsService> {
    /**
     * The creator runs on first retrieval, and sync = true makes concurrent first requests share a
     * single creation. Arguments must follow the order of ActionsService's constructor. The four
     * StorageService lookups differ only in their type argument, so each one resolves by its full
     * generic type. If any dependency is unbound, retrieval fails at that point, not when the
     * binding is made.
     */
    override fun invoke(): DIBinding<*, *, ActionsService> =
        Singleton(
            scope = builder.scope,
            contextType = builder.contextType,
            explicitContext = builder.explicitContext,
            createdType = generic<ActionsService>(),
            refMaker = null,
            sync = true,
            creator = {
                ActionsService(
                    directDI.instance<ConversationHelperAsyncService>(),
                    directDI.instance<ApplicationConfigProvider>(),
                    directDI.instance<VariableResolveService>(),
                    directDI.instance<I18NHelper>(),
                    ResultService,
                    directDI.instance<StorageService<ConversationDTO>>(),
                    directDI.instance<StorageService<CompanyApiDTO>>(),
                    directDI.instance<StorageService<CompanyConnectionSettingDTO>>(),
                    directDI.instance<StorageService<ContactApiDTO>>(),
                    directDI.instance<ApiCallHelper>(),
                    directDI.instance<UserHelper>(),
                    directDI.instance<VariableControllerProvider>(),
                    directDI.instance<ValidatorFactory>()
                )
            }
        )
}
