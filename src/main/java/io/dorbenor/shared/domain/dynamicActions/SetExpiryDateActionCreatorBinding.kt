package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.creators.async.SetExpiryDateActionAsyncCreator
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

/**
 * Creates the singleton binding for [SetExpiryDateActionAsyncCreator] in the scope of [diBuilder].
 */
fun SetExpiryDateActionAsyncCreatorBinding(diBuilder: DI.Builder): () -> DIBinding<*, *, SetExpiryDateActionAsyncCreator> {
    // The binding is built only when the returned lambda runs, not when this function is called.
    return {
        diBuilder.singleton(creator = SetExpiryDateActionCreatorFactory)
    }
}
