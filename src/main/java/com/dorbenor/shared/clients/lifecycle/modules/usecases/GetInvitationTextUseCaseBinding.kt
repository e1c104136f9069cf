/*
 * Registers GetInvitationTextUseCase as a Kodein singleton built by
 * GetInvitationTextUseCaseFactory, keyed by the full type captured in
 * GetInvitationTextUseCaseToken.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.GetInvitationTextUseCase
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal fun DI.Builder.`GetInvitationTextUseCaseBinding`() {
    bind<GetInvitationTextUseCase> {
        val token = typeToken(GetInvitationTextUseCaseToken().superType) as JVMTypeToken<GetInvitationTextUseCase>
        val delegate = GenericJVMTypeTokenDelegate(token, GetInvitationTextUseCase::class.java)
        // The null and true arguments select the default reference holder and synchronized
        // creation, so concurrent first lookups build one instance.
        Singleton(scope, contextType, explicitContext, delegate, null, true, GetInvitationTextUseCaseFactory)
    }
}
