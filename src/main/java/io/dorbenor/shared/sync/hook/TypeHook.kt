/*
 * Declares suspend callbacks for before and after a batch update of items of type T.
 */
package io.dorbenor.shared.sync.hook

import io.dorbenor.shared.domain.dtos.BaseDTO

interface TypeHook<T: BaseDTO> {
    suspend fun beforeBatchUpdate(batchUpdate: List<T>): Unit
    suspend fun afterBatchUpdate(batchUpdate: List<T>): Unit
}
