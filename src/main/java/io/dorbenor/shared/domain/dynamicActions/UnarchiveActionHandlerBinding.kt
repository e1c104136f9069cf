/*
 * Supplies a dependency-injection binding that produces one UnarchiveActionHandler per scope and
 * context. The handler is wired with a StorageService of DocumentApiDTO and a
 * SingleUserMixpanelService resolved from the container. It has the same structure as
 * ArchiveActionHandlerBinding and differs only in the handler type it builds.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dynamicActions.handlers.UnarchiveActionHandler
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.tracking.SingleUserMixpanelService
import org.kodein.di.DI
import org.kodein.di.DirectDIAware
import org.kodein.di.bindings.DIBinding
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

public class UnarchiveActionHandlerBinding(private val builder: DI.Builder) : Function0<DIBinding<Any, Unit, UnarchiveActionHandler>> {
    /**
     * With sync = true, the first retrieval constructs the handler under a lock and later
     * retrievals reuse it. The builder's scope and context settings are read when invoke runs.
     */
    override fun invoke(): DIBinding<Any, Unit, UnarchiveActionHandler> = org.kodein.di.bindings.Singleton(builder.scope, builder.contextType, builder.explicitContext, GenericJVMTypeTokenDelegate<UnarchiveActionHandler>(typeToken((object: TypeReference<UnarchiveActionHandler>() {}).superType) as JVMTypeToken<UnarchiveActionHandler>, UnarchiveActionHandler::class.java), null, sync = true) {
        val scope: DirectDIAware = this@Singleton
        // The StorageService class is cast to its parameterized form because a Class object cannot
        // hold the DocumentApiDTO argument; the full generic type is carried by the
        // TypeReference-derived token. Both lookups are untagged.
        UnarchiveActionHandler(scope.directDI.Instance<StorageService<DocumentApiDTO>>(GenericJVMTypeTokenDelegate<StorageService<DocumentApiDTO>>(typeToken((object: TypeReference<StorageService<DocumentApiDTO>>() {}).superType) as JVMTypeToken<StorageService<DocumentApiDTO>>, StorageService::class.java as Class<StorageService<DocumentApiDTO>>), null), scope.directDI.Instance<SingleUserMixpanelService>(GenericJVMTypeTokenDelegate<SingleUserMixpanelService>(typeToken((object: TypeReference<SingleUserMixpanelService>() {}).superType) as JVMTypeToken<SingleUserMixpanelService>, SingleUserMixpanelService::class.java), null))
    }
}
