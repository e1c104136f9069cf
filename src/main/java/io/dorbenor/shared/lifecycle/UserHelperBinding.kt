/*
 * Registers UserHelper as a synchronized Kodein singleton created by UserHelperFactory, so the
 * LoggedInUserProvider it depends on is resolved once, on the first UserHelper lookup. Scope and
 * context come from the main builder and the created type from UserHelperSingletonTypeRef.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.utils.UserHelper
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

class UserHelperBinding(val builder: DI.MainBuilder) : () -> DIBinding<*, *, UserHelper> {
    override fun invoke(): DIBinding<*, *, UserHelper> = Singleton(
            scope = builder.scope,
            contextType = builder.contextType,
            explicitContext = builder.explicitContext,
            createdType = GenericJVMTypeTokenDelegate(
                    typeToken(UserHelperSingletonTypeRef().superType) as JVMTypeToken<UserHelper>,
                    UserHelper::class.java),
            refMaker = null,
            sync = true,
            creator = UserHelperFactory
    )
}
