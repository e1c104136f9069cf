package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.creators.async.ExportTypeDorbenorSpaceActionCreator
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

/**
 * Creates the singleton binding for [ExportTypeDorbenorSpaceActionCreator] in the scope of [diBuilder].
 */
fun ExportTypeDorbenorSpaceActionCreatorBinding(diBuilder: DI.Builder): () -> DIBinding<*, *, ExportTypeDorbenorSpaceActionCreator> {
    // Wrapped in a lambda, so the singleton binding is created only when the caller invokes it on
    // diBuilder.
    return {
        diBuilder.singleton(creator = ExportTypeDorbenorSpaceActionCreatorFactory)
    }
}
