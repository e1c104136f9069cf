/*
 * Builds an ExportTypeDorbenorSpaceActionCreator from the container as a function object that a
 * Kodein singleton binding takes as its creator, so construction runs when the singleton is first
 * requested.
 */
package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.creators.async.ExportTypeDorbenorSpaceActionCreator
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

object ExportTypeDorbenorSpaceActionCreatorFactory : (NoArgBindingDI<*>) -> ExportTypeDorbenorSpaceActionCreator {
    /**
     * Each instance() call infers its type from the matching constructor parameter, and Kodein
     * throws here if that type has no binding.
     */
    override fun invoke(singleton: NoArgBindingDI<*>): ExportTypeDorbenorSpaceActionCreator =
        singleton.directDI.let {
            // StorageService<ConversationDTO>, ConversationHelperAsyncService, ApplicationConfigProvider,
            // VariableResolveService, StorageService<ForeignAccountDTO>
            ExportTypeDorbenorSpaceActionCreator(
                it.instance(),
                it.instance(),
                it.instance(),
                it.instance(),
                it.instance(),
            )
        }
}
