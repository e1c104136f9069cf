/*
 * Registers the box use cases in a Kodein DI module so they can be resolved by type. Repositories
 * are resolved from the container with instance(). The box API client and network status provider
 * are read from AppInstance when each binding is first resolved, so AppInstance must be set up by
 * then. All bindings are singletons except FetchDorbenorBoxUseCase, which is a provider. The last
 * six bindings are built by separate binding objects.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.dorbenorBox.AddBoxDocUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.AddDocumentToBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.AddLocalBoxDocUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchBoxRemovalHistoryUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchDorbenorBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.GetDorbenorBoxByCodeUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.MoveBoxDocUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.RegisterNewBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.RemoveBoxDocumentsMarkedOfflineUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.VerifyDorbenorBoxQRCodeUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton

/**
 * The block runs when the module is imported into a DI container, not when this property is
 * initialised, so nothing here is resolved at load time.
 */
val dorbenorBoxUseCasesModule =
    DI.Module(name = "dorbenorBoxUseCasesModule") {
        // Kodein singletons are created lazily on first retrieval and then reused. This use case
        // needs three repositories, so all three must be bound elsewhere in the container or the
        // first retrieval fails.
        bind<AddDocumentToBoxUseCase>() with
            singleton {
                AddDocumentToBoxUseCase(
                    dorbenorBoxRepository = instance(),
                    documentRepository = instance(),
                    boxRemovalHistoryRepository = instance(),
                    boxApiClient = AppInstance.apiCallHelper.dorbenorBoxApi,
                    networkStatusProvider = AppInstance.networkStatusProvider,
                )
            }
        bind<AddLocalBoxDocUseCase>() with
            singleton {
                AddLocalBoxDocUseCase(
                    dorbenorBoxRepository = instance(),
                )
            }
        bind<GetDorbenorBoxByCodeUseCase>() with
            singleton {
                GetDorbenorBoxByCodeUseCase(
                    dorbenorBoxRepository = instance(),
                )
            }
        bind<VerifyDorbenorBoxQRCodeUseCase>() with
            singleton {
                VerifyDorbenorBoxQRCodeUseCase(
                    boxApiClient = AppInstance.apiCallHelper.dorbenorBoxApi,
                    networkStatusProvider = AppInstance.networkStatusProvider,
                )
            }

        // This block form of bind gives the same singleton binding as the `bind<T>() with` form
        // above. The instance() type is inferred from the constructor parameter.
        bind<AddBoxDocUseCase> {
            singleton {
                AddBoxDocUseCase(
                    instance(),
                    AppInstance.apiCallHelper.dorbenorBoxApi,
                    AppInstance.networkStatusProvider
                )
            }
        }

        bind<MoveBoxDocUseCase> {
            singleton {
                MoveBoxDocUseCase(
                    instance(),
                    AppInstance.apiCallHelper.dorbenorBoxApi,
                    AppInstance.networkStatusProvider
                )
            }
        }

        bind<RegisterNewBoxUseCase> {
            singleton {
                RegisterNewBoxUseCase(
                    instance(),
                    AppInstance.apiCallHelper.dorbenorBoxApi,
                    AppInstance.networkStatusProvider
                )
            }
        }

        bind<RemoveBoxDocumentsMarkedOfflineUseCase> {
            singleton {
                RemoveBoxDocumentsMarkedOfflineUseCase(
                    instance(),
                    AppInstance.networkStatusProvider
                )
            }
        }

        // The bound type is inferred from the constructed use case, so no type argument is
        // written.
        bind { singleton { FetchBoxRemovalHistoryUseCase(instance()) } }
        // A provider builds a new FetchDorbenorBoxUseCase on every retrieval, unlike the shared
        // singletons around it.
        bind { provider { FetchDorbenorBoxUseCase(instance()) } }
        // The singleton is built by the given creator instead of an inline lambda.
        bind { singleton(creator = FetchAllDorbenorBoxUseCaseFactory) }
        // Each binding object here gets the enclosing builder as `this` and is invoked to produce
        // its binding.
        bind { BoxSortCriteriaProviderBinding(this)() }
        bind { DeleteDorbenorBoxUseCaseBinding(this)() }
        bind { EditDorbenorBoxUseCaseBinding(this)() }
        bind { RemoveBoxDocUseCaseBinding(this)() }
        bind { RemoveDocFromBoxUseCaseBinding(this)() }
        bind { RemoveFromDorbenorBoxUseCaseBinding(this)() }
    }
