/*
 * Builds a UserHelper around the LoggedInUserProvider resolved from the container. If no untagged
 * binding for that type exists, the lookup fails and no UserHelper is created.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
import io.dorbenor.shared.utils.UserHelper
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

object UserHelperFactory : (NoArgBindingDI<*>) -> UserHelper {
    override fun invoke(binding: NoArgBindingDI<*>): UserHelper {
        // The null argument selects the untagged binding.
        return UserHelper(
                binding.directDI.Instance(GenericJVMTypeTokenDelegate(
                        typeToken(LoggedInUserProviderInstanceTypeRef().superType) as JVMTypeToken<LoggedInUserProvider>,
                        LoggedInUserProvider::class.java), null)
        )
    }
}
