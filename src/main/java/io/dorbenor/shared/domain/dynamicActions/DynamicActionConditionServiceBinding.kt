/*
 * Supplies a dependency-injection binding that creates a single DynamicActionConditionService per
 * scope and context, built from an I18NHelper taken from the container. Creation is synchronized
 * and deferred until the service is first requested, after which the same instance is returned.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.i18n.I18NHelper
import org.kodein.di.DI
import org.kodein.di.DirectDIAware
import org.kodein.di.bindings.DIBinding
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

public class DynamicActionConditionServiceBinding(private val builder: DI.Builder) : Function0<DIBinding<Any, Unit, DynamicActionConditionService>> {
    /**
     * The scope, context type and explicit-context flag come from the builder when invoke runs,
     * and the type token registers DynamicActionConditionService with a null tag.
     */
    override fun invoke(): DIBinding<Any, Unit, DynamicActionConditionService> = org.kodein.di.bindings.Singleton(builder.scope, builder.contextType, builder.explicitContext, GenericJVMTypeTokenDelegate<DynamicActionConditionService>(typeToken((object: TypeReference<DynamicActionConditionService>() {}).superType) as JVMTypeToken<DynamicActionConditionService>, DynamicActionConditionService::class.java), null, sync = true) {
        val scope: DirectDIAware = this@Singleton
        // Companion reference is loaded but not used
        val companion = io.dorbenor.shared.domain.dynamicActions.DynamicActionConditionService
        DynamicActionConditionService(scope.directDI.Instance<I18NHelper>(GenericJVMTypeTokenDelegate<I18NHelper>(typeToken((object: TypeReference<I18NHelper>() {}).superType) as JVMTypeToken<I18NHelper>, I18NHelper::class.java), null))
    }
}
