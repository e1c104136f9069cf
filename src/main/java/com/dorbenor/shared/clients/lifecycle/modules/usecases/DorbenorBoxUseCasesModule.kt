package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.dorbenorBox.AddDocumentToBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.AddLocalBoxDocUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.GetDorbenorBoxByCodeUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.VerifyDorbenorBoxQRCodeUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * Each use case is a singleton: one shared instance per DI container, built on first retrieval.
 * The instance() repositories must be bound in a module imported into the same container.
 */
val dorbenorBoxUseCasesModule =
    DI.Module(name = "dorbenorBoxUseCasesModule") {
        bind<AddDocumentToBoxUseCase>() with
            // AppInstance is read when this singleton is first built, not when the module is
            // declared, so its API helper must be ready by then.
            singleton {
                AddDocumentToBoxUseCase(
                    boxRepository = instance(),
                    documentRepository = instance(),
                    boxRemovalHistoryRepository = instance(),
                    boxApi = AppInstance.apiCallHelper.dorbenorBoxApi,
                    networkStatusProvider = AppInstance.networkStatusProvider,
                )
            }
        bind<AddLocalBoxDocUseCase>() with
            singleton {
                AddLocalBoxDocUseCase(
                    boxRepository = instance(),
                )
            }
        bind<GetDorbenorBoxByCodeUseCase>() with
            singleton {
                GetDorbenorBoxByCodeUseCase(
                    boxRepository = instance(),
                )
            }
        bind<VerifyDorbenorBoxQRCodeUseCase>() with
            singleton {
                VerifyDorbenorBoxQRCodeUseCase(
                    boxApi = AppInstance.apiCallHelper.dorbenorBoxApi,
                    networkStatusProvider = AppInstance.networkStatusProvider,
                )
            }
    }
