/*
 * Turns the main builder's scope and context settings into a Kodein singleton binding whose
 * creator makes a DynamicFormTaskHelper from the container's I18NHelper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.DynamicFormTaskHelper
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.di.instance
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

class DynamicFormTaskHelperBinding(private val builder: DI.MainBuilder) : () -> DIBinding<*, *, DynamicFormTaskHelper> {
    /**
     * The anonymous TypeReference subclass holds the full type in its superType, which becomes the
     * token the binding is registered under. The creator lambda is not run here, only when the
     * singleton is retrieved.
     */
    override fun invoke(): DIBinding<*, *, DynamicFormTaskHelper> =
        Singleton(builder.scope, builder.contextType, builder.explicitContext, GenericJVMTypeTokenDelegate(typeToken((object : TypeReference<DynamicFormTaskHelper>() {}).superType) as JVMTypeToken<DynamicFormTaskHelper>, DynamicFormTaskHelper::class.java), null, true) { DynamicFormTaskHelper(instance<I18NHelper>()) }
}
