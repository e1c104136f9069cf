package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.dorbenorBox.FetchAllDorbenorBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchBoxRemovalHistoryUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchDorbenorBoxUseCase
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * Each binding is keyed by the class it builds, so binding the same use case twice makes Kodein
 * reject the module unless overrides are allowed. Each singleton is built on first retrieval and
 * then shared within one DI container.
 */
internal val dorbenorBoxUseCasesModule = DI.Module(name = "dorbenor_box_use_cases") {
    bind { singleton { AddCoworkerToBoxUseCase(instance()) } }
    bind { singleton { AddFileToBoxUseCase(instance()) } }
    bind { singleton { AutoAddFileToBoxUseCase(instance()) } }
    bind { singleton { CreateDorbenorBoxUseCase(instance()) } }
    bind { singleton { DeleteDorbenorBoxUseCase(instance()) } }
    bind { singleton { DeprecateBoxUseCase(instance()) } }
    // instance() looks up a binding by the type of the receiverBoxRepository parameter.
    bind { singleton { FetchAllDorbenorBoxUseCase(receiverBoxRepository = instance()) } }
    bind { singleton { FetchBoxRemovalHistoryUseCase(instance()) } }
    bind { singleton { FetchDorbenorBoxUseCase(instance()) } }
    bind { singleton { IsBoxSubscribedToRepresentItemUseCase(instance()) } }
    bind { singleton { ListAllFilesInBoxUseCase(instance()) } }
    bind { singleton { ListAllPendingSharesForBoxUseCase(instance()) } }
    bind { singleton { RemoveCoworkerFromBoxUseCase(instance()) } }
    bind { singleton { RemoveFileFromBoxUseCase(instance()) } }
    bind { singleton { SetAccessPolicyForBoxUseCase(instance()) } }
    bind { singleton { UnDeprecateBoxUseCase(instance()) } }
    bind { singleton { UpdateDorbenorBoxUseCase(instance()) } }
}
