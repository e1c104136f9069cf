/*
 * Registers CompanyConnectionSettingHelperService as a singleton in a Kodein container. The
 * file-wide suppression lets this code reach library members that would otherwise be hidden, such
 * as the builder's scope, context type and explicit-context flag. invoke copies those settings,
 * keys the binding by a runtime type token for the service, and supplies a creator that pulls a
 * UserLanguageProvider and an I18NHelper from the container. The Singleton runs that creator on
 * the first request and returns the same instance afterwards.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingHelperService
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.i18n.UserLanguageProvider
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.bindings.Scope
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.TypeToken
import org.kodein.type.typeToken

class CompanyConnectionSettingHelperServiceBinding(private val builder: DI.MainBuilder) :
    Function0<DIBinding<*, *, CompanyConnectionSettingHelperService>> {
    override fun invoke(): DIBinding<*, *, CompanyConnectionSettingHelperService> {
        // The binding takes the builder's scope and context settings as they stand when invoke
        // runs, so it follows whatever context the module declared.
        val scope: Scope<Any> = builder.scope
        val contextType: TypeToken<Any> = builder.contextType
        val explicitContext: Boolean = builder.explicitContext
        // The anonymous TypeReference subclass keeps the full type at runtime through its
        // superType, and typeToken turns that into the key the container matches lookups against.
        val token: JVMTypeToken<CompanyConnectionSettingHelperService> = typeToken(object : TypeReference<CompanyConnectionSettingHelperService>() {}.superType) as JVMTypeToken<CompanyConnectionSettingHelperService>
        val delegate: GenericJVMTypeTokenDelegate<CompanyConnectionSettingHelperService> = GenericJVMTypeTokenDelegate(
            token, CompanyConnectionSettingHelperService::class.java)
        // Dependencies are looked up with a null tag, so they must come from untagged bindings.
        // They are resolved only when the singleton is first built, and their order must match the
        // constructor: language provider first, then I18N helper.
        val creator: Function1<NoArgBindingDI<Any>, CompanyConnectionSettingHelperService> = { factoryDI: NoArgBindingDI<Any> ->
            CompanyConnectionSettingHelperService(factoryDI.directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(object : TypeReference<UserLanguageProvider>() {}.superType) as JVMTypeToken<UserLanguageProvider>,
                    UserLanguageProvider::class.java), null
            ), factoryDI.directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(object : TypeReference<I18NHelper>() {}.superType) as JVMTypeToken<I18NHelper>,
                    I18NHelper::class.java), null))
        }
        val binding: DIBinding<*, *, CompanyConnectionSettingHelperService> = Singleton<Any,
                CompanyConnectionSettingHelperService>(scope, contextType, explicitContext, delegate, null, true, creator)
        return binding
    }
}
