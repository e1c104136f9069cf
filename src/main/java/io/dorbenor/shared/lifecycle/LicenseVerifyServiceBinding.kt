/*
 * Registers LicenseVerifyService as a Kodein singleton whose instance is produced by
 * LicenseVerifyServiceCreator on the first lookup. Scope and context are copied from the main
 * builder and the created type comes from LicenseVerifyServiceSingletonTypeRef. sync = true
 * synchronizes creation, so concurrent first requests receive one shared instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.limit.LicenseVerifyService
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

class LicenseVerifyServiceBinding(val builder: DI.MainBuilder) : () -> DIBinding<*, *, LicenseVerifyService> {
    override fun invoke(): DIBinding<*, *, LicenseVerifyService> = Singleton(
            scope = builder.scope,
            contextType = builder.contextType,
            explicitContext = builder.explicitContext,
            createdType = GenericJVMTypeTokenDelegate(
                    typeToken(LicenseVerifyServiceSingletonTypeRef().superType) as JVMTypeToken<LicenseVerifyService>,
                    LicenseVerifyService::class.java),
            refMaker = null,
            sync = true,
            creator = LicenseVerifyServiceCreator
    )
}
