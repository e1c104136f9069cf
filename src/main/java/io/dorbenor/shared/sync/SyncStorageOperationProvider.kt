/*
 * Gives a sync session its per-type and user storage operations, plus commit and rollback.
 */
package io.dorbenor.shared.sync

import io.dorbenor.shared.domain.dtos.BaseDTO
import kotlin.reflect.KClass

interface SyncStorageOperationProvider {

    fun commit()

    operator fun <T : BaseDTO> get(klass: KClass<out T>): SyncStorageOperation<T>

    fun getUserSyncStorageOperation(): UserSyncStorageOperation

    fun rollback()
}
