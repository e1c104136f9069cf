package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.creators.async.RescanActionAsyncCreator
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

/**
 * Creates the singleton binding for [RescanActionAsyncCreator] in the scope of [diBuilder].
 */
fun RescanActionAsyncCreatorBinding(diBuilder: DI.Builder): () -> DIBinding<*, *, RescanActionAsyncCreator> {
    // The singleton binding is created only when the returned lambda is invoked.
    return {
        diBuilder.singleton(creator = RescanActionCreatorFactory)
    }
}
