/*
 * Builds a BeAHeroActionAsyncCreator from a no-argument binding context, resolving an I18NHelper
 * and an ApplicationConfigProvider from that context's direct container.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.domain.dynamicActions.creators.async.BeAHeroActionAsyncCreator
import io.dorbenor.shared.i18n.I18NHelper
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

public class BeAHeroActionAsyncCreatorFactory : Function1<NoArgBindingDI<*>, BeAHeroActionAsyncCreator> {
    override fun invoke(binding: NoArgBindingDI<*>): BeAHeroActionAsyncCreator {
        // Companion reference is loaded but not used
        val companion = BeAHeroActionAsyncCreator
        // Nothing is cached here, so every invoke calls the constructor again with freshly
        // resolved dependencies.
        val directDI = binding.directDI
        // Each dependency is fetched untagged (null) by a type token whose generic type comes from
        // the anonymous TypeReference; I18NHelper is passed first, then the config provider.
        return BeAHeroActionAsyncCreator(directDI.Instance(GenericJVMTypeTokenDelegate(typeToken((object: TypeReference<I18NHelper>() {}).superType) as JVMTypeToken<I18NHelper>, I18NHelper::class.java), null), directDI.Instance(GenericJVMTypeTokenDelegate(typeToken((object: TypeReference<ApplicationConfigProvider>() {}).superType) as JVMTypeToken<ApplicationConfigProvider>, ApplicationConfigProvider::class.java), null))
    }
}
