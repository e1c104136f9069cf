/*
 * Registers VariableResolveService as a singleton in a Kodein container. invoke copies the
 * builder's scope, context type and explicit-context flag, and keys the binding by a runtime type
 * token for the service. It supplies a creator that resolves five dependencies: an I18NHelper,
 * three StorageService instances for documents, companies and contacts, and a UserHelper. The
 * creator runs only on the first request for the service, and the Singleton hands back that same
 * instance on later lookups.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.UserHelper
import io.dorbenor.shared.utils.VariableResolveService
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

class VariableResolveServiceBinding(private val builder: DI.MainBuilder) : Function0<DIBinding<*, *, VariableResolveService>> {
    override fun invoke(): DIBinding<*, *, VariableResolveService> {
        val scope: Scope<Any> = builder.scope
        val contextType: TypeToken<Any> = builder.contextType
        val explicitContext: Boolean = builder.explicitContext
        // This token, not the raw class in the delegate, is what lookups for
        // VariableResolveService are matched against.
        val token: JVMTypeToken<VariableResolveService> = typeToken(object : TypeReference<VariableResolveService>() {}.superType) as JVMTypeToken<VariableResolveService>
        val delegate: GenericJVMTypeTokenDelegate<VariableResolveService> = GenericJVMTypeTokenDelegate(
            token, VariableResolveService::class.java)
        // All three storage lookups share the raw class StorageService, so only the generic
        // argument in each token tells them apart. For example, StorageService<CompanyApiDTO>
        // resolves to the company store. The unchecked Class casts only make the raw class fit the
        // typed delegate. Argument order must follow the constructor: I18N helper, document,
        // company and contact storage, then user helper.
        val creator: Function1<NoArgBindingDI<Any>, VariableResolveService> = { factoryDI: NoArgBindingDI<Any> ->
            VariableResolveService(factoryDI.directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(object : TypeReference<I18NHelper>() {}.superType) as JVMTypeToken<I18NHelper>,
                    I18NHelper::class.java), null
            ), factoryDI.directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(object : TypeReference<StorageService<DocumentApiDTO>>() {}.superType) as JVMTypeToken<StorageService<DocumentApiDTO>>,
                    StorageService::class.java as Class<StorageService<DocumentApiDTO>>), null
            ), factoryDI.directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(object : TypeReference<StorageService<CompanyApiDTO>>() {}.superType) as JVMTypeToken<StorageService<CompanyApiDTO>>,
                    StorageService::class.java as Class<StorageService<CompanyApiDTO>>), null
            ), factoryDI.directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(object : TypeReference<StorageService<ContactApiDTO>>() {}.superType) as JVMTypeToken<StorageService<ContactApiDTO>>,
                    StorageService::class.java as Class<StorageService<ContactApiDTO>>), null
            ), factoryDI.directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(object : TypeReference<UserHelper>() {}.superType) as JVMTypeToken<UserHelper>,
                    UserHelper::class.java), null))
        }
        // If any of the five dependencies has no untagged binding, the failure surfaces when the
        // service is first retrieved, not when this binding is built.
        val binding: DIBinding<*, *, VariableResolveService> = Singleton<Any, VariableResolveService>(scope, contextType,
            explicitContext, delegate, null, true, creator)
        return binding
    }
}
