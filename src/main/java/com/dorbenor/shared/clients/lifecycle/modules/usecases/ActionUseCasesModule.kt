/*
 * Registers four action-related use cases in a Kodein DI module, each as a singleton that is built
 * on first retrieval and then reused. Most constructor arguments are read from AppInstance
 * globals, so AppInstance must be set up before any of these use cases is requested.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.domain.action.CreateActionConversationUseCase
import com.dorbenor.shared.clients.domain.action.FetchActionConversationsUseCase
import com.dorbenor.shared.clients.domain.action.FetchCompanyActionListUseCase
import com.dorbenor.shared.clients.domain.action.FetchCompanyActionsUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

val actionUseCasesModule: DI.Module = DI.Module(name = "ActionUseCasesModule") {
    // bind with no explicit type infers the bound type from the singleton's result, so binding two
    // use cases of the same class here would conflict.
    bind {
        singleton {
            CreateActionConversationUseCase(
                AppInstance.actionService,
                AppInstance.conversationStorageService
            )
        }
    }

    bind {
        singleton {
            FetchCompanyActionListUseCase(
                companyRepository = instance<CompanyRepository>(),
                companyActionApi = AppInstance.apiCallHelper.actionApi
            )
        }
    }

    bind {
        singleton {
            FetchCompanyActionsUseCase(
                AppInstance.actionService,
                AppInstance.networkStatusProvider
            )
        }
    }

    bind {
        singleton {
            FetchActionConversationsUseCase(
                AppInstance.apiCallHelper.actionApi,
                AppInstance.networkStatusProvider
            )
        }
    }
}
