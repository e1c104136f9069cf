/*
 * Builds, each time it is invoked, a Kodein singleton binding for CategoryRuleEvaluator that
 * reuses the main builder's scope and context settings. The suppressions allow references to
 * Kodein members the compiler would otherwise reject as not visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.ReminderApiDTO
import io.dorbenor.shared.domain.rules.CategoryRuleEvaluator
import io.dorbenor.shared.storage.StorageService
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.di.instance
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

class CategoryRuleEvaluatorBinding(private val builder: DI.MainBuilder) : () -> DIBinding<*, *, CategoryRuleEvaluator> {
    /**
     * Both storages are looked up by their full generic type, so the contact and reminder services
     * must each have their own binding.
     */
    override fun invoke(): DIBinding<*, *, CategoryRuleEvaluator> =
        Singleton(builder.scope, builder.contextType, builder.explicitContext, GenericJVMTypeTokenDelegate(typeToken((object : TypeReference<CategoryRuleEvaluator>() {}).superType) as JVMTypeToken<CategoryRuleEvaluator>, CategoryRuleEvaluator::class.java), null, true) { CategoryRuleEvaluator(instance<StorageService<ContactApiDTO>>(), instance<StorageService<ReminderApiDTO>>()) }
}
