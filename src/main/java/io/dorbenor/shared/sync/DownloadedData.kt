/*
 * Pairs a batch of downloaded DTOs with the suspending callback that notify passes them to.
 */
package io.dorbenor.shared.sync

import io.dorbenor.shared.domain.dtos.BaseDTO

internal data class DownloadedData<T : BaseDTO>(val data: List<T>, val notifyFunction: suspend (List<T>) -> Unit) {
    suspend fun notify() = notifyFunction(data)
}
