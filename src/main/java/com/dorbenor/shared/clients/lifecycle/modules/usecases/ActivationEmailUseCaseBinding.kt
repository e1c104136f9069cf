/*
 * Supplies a Kodein binding for ActivationEmailUseCase: invoking this object on a DI builder
 * declares a synchronized singleton whose creator builds the use case from the user API and the
 * network status provider.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.ActivationEmailUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

internal class ActivationEmailUseCaseBinding(private val builder: DI.Builder) :
    () -> DIBinding<Any, *, ActivationEmailUseCase> {
    /**
     * With sync = true, Kodein locks around creation so concurrent lookups share one instance.
     * AppInstance is read only when the creator first runs, not when invoke is called.
     */
    override fun invoke(): DIBinding<Any, *, ActivationEmailUseCase> =
        builder.singleton<Any, ActivationEmailUseCase>(ref = null, sync = true,
            creator = {
                ActivationEmailUseCase(AppInstance.apiCallHelper.userApi, AppInstance.networkStatusProvider)
            })
}
