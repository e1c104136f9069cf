/*
 * Supplies a dependency-injection binding that builds one ArchiveActionHandler per scope and
 * context. The handler is wired with a StorageService of DocumentApiDTO and a
 * SingleUserMixpanelService taken from the container. The builder's scope and context settings are
 * read each time invoke runs, so the builder must be configured before the binding is produced.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dynamicActions.handlers.ArchiveActionHandler
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.tracking.SingleUserMixpanelService
import org.kodein.di.DI
import org.kodein.di.DirectDIAware
import org.kodein.di.bindings.DIBinding
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

public class ArchiveActionHandlerBinding(private val builder: DI.Builder) : Function0<DIBinding<Any, Unit, ArchiveActionHandler>> {
    /**
     * Singleton with sync = true builds the handler lazily on first retrieval and reuses it
     * afterwards. The anonymous TypeReference subclass captures the full generic type through its
     * superType, the Class argument supplies the raw class, and null is the tag.
     */
    override fun invoke(): DIBinding<Any, Unit, ArchiveActionHandler> = org.kodein.di.bindings.Singleton(builder.scope, builder.contextType, builder.explicitContext, GenericJVMTypeTokenDelegate<ArchiveActionHandler>(typeToken((object: TypeReference<ArchiveActionHandler>() {}).superType) as JVMTypeToken<ArchiveActionHandler>, ArchiveActionHandler::class.java), null, sync = true) {
        val scope: DirectDIAware = this@Singleton
        // The raw StorageService class has to be cast, because a Class object cannot carry the
        // DocumentApiDTO type argument, so the generic part comes only from the type token.
        // Storage is passed first, then tracking, and both lookups are untagged.
        ArchiveActionHandler(scope.directDI.Instance<StorageService<DocumentApiDTO>>(GenericJVMTypeTokenDelegate<StorageService<DocumentApiDTO>>(typeToken((object: TypeReference<StorageService<DocumentApiDTO>>() {}).superType) as JVMTypeToken<StorageService<DocumentApiDTO>>, StorageService::class.java as Class<StorageService<DocumentApiDTO>>), null), scope.directDI.Instance<SingleUserMixpanelService>(GenericJVMTypeTokenDelegate<SingleUserMixpanelService>(typeToken((object: TypeReference<SingleUserMixpanelService>() {}).superType) as JVMTypeToken<SingleUserMixpanelService>, SingleUserMixpanelService::class.java), null))
    }
}
