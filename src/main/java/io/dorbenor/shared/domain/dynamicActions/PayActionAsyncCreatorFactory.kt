/*
 * Builds PayActionAsyncCreator by resolving three untagged dependencies through the binding's
 * direct injector, in constructor order: I18NHelper, ApplicationConfigProvider,
 * LoggedInUserProvider. Each key comes from a TypeReference subclass whose superType becomes the
 * token, paired with the same raw class. If any binding is missing, the lookup throws and no
 * creator is built.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.domain.dynamicActions.creators.async.PayActionAsyncCreator
import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
import io.dorbenor.shared.i18n.I18NHelper
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

object PayActionAsyncCreatorFactory : (NoArgBindingDI<Any>) -> PayActionAsyncCreator {
    /**
     * Arguments are evaluated left to right, so I18NHelper is resolved first.
     */
    override fun invoke(bindingDI: NoArgBindingDI<Any>): PayActionAsyncCreator =
        PayActionAsyncCreator(
            bindingDI.directDI.Instance(GenericJVMTypeTokenDelegate(typeToken(PayActionAsyncCreatorI18NHelperTypeReference().superType) as JVMTypeToken<I18NHelper>, I18NHelper::class.java), null),
            bindingDI.directDI.Instance(GenericJVMTypeTokenDelegate(typeToken(PayActionAsyncCreatorConfigProviderTypeReference().superType) as JVMTypeToken<ApplicationConfigProvider>, ApplicationConfigProvider::class.java), null),
            bindingDI.directDI.Instance(GenericJVMTypeTokenDelegate(typeToken(PayActionAsyncCreatorUserProviderTypeReference().superType) as JVMTypeToken<LoggedInUserProvider>, LoggedInUserProvider::class.java), null),
        )
}
