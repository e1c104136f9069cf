/*
 * Produces a Kodein Singleton binding for StorageService<ReminderApiDTO>, reading scope and
 * context from the builder when invoke runs; the service it creates wraps daoModule.reminderDAO.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.ReminderApiDTO
import io.dorbenor.shared.lifecycle.modules.DaoModule
import io.dorbenor.shared.storage.StorageService
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

class ReminderApiStorageBinding(
    private val builder: DI.MainBuilder,
    private val daoModule: DaoModule
) : () -> DIBinding<*, *, StorageService<ReminderApiDTO>> {

    override fun invoke(): DIBinding<*, *, StorageService<ReminderApiDTO>> {
        val scope = builder.scope
        val contextTypeWrap = builder.contextType
        val explicitContext = builder.explicitContext
        // The anonymous TypeReference subclass carries ReminderApiDTO through superType so the key
        // stays generic; casting the raw Class is unchecked because of erasure.
        return Singleton(
            scope,
            contextTypeWrap,
            explicitContext,
            GenericJVMTypeTokenDelegate(
                typeToken(object : TypeReference<StorageService<ReminderApiDTO>>() {}.superType) as JVMTypeToken<StorageService<ReminderApiDTO>>,
                StorageService::class.java as Class<StorageService<ReminderApiDTO>>
            ),
            null,
            true
        ) {
            // Only runs when the singleton is first requested, so reminderDAO is read then, not at
            // binding time.
            StorageService(daoModule.reminderDAO)
        }
    }
}
