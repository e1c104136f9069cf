/*
 * Wraps a repository cleanup in a network check and turns its outcome into a Boolean, which is
 * true only when the call completes without throwing.
 */
package com.dorbenor.shared.clients.domain.dorbenorBox

import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.utils.NetworkStatusProvider

// Removes the box documents marked as "offline" through the repository; does nothing while offline
class RemoveBoxDocumentsMarkedOfflineUseCase(
    private val dorbenorBoxRepository: DorbenorBoxRepository,
    private val networkStatusProvider: NetworkStatusProvider,
) {
    suspend fun execute(): Boolean {
        val networkAvailable = networkStatusProvider.isOnline()
        if (!networkAvailable) {
            return false
        }

        // Exceptions from the repository are logged and swallowed, so callers only ever see false.
        return try {
            dorbenorBoxRepository.removeDocumentsMarkedOffline()
            true
        } catch (e: Exception) {
            log(e)
            false
        }
    }
}
