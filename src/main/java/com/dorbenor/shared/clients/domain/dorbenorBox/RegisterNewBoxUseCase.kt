/*
 * Registers a box on the remote API and saves the returned box in the local repository, then
 * reports the outcome as a Boolean instead of throwing; any exception from the request or the save
 * is logged and yields false.
 */
package com.dorbenor.shared.clients.domain.dorbenorBox

import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.async.execute
import io.dorbenor.shared.http.DorbenorBoxApi
import io.dorbenor.shared.utils.NetworkStatusProvider

class RegisterNewBoxUseCase(
    private val dorbenorBoxRepository: DorbenorBoxRepository,
    private val boxApiClient: DorbenorBoxApi,
    private val networkStatusProvider: NetworkStatusProvider,
) {
    suspend fun execute(boxName: String, boxCode: String): Boolean {
        // Being offline returns false before any request is made, so callers cannot tell it apart
        // from a failed registration.
        if (!networkStatusProvider.isOnline()) return false
        return try {
            val remoteBox = boxApiClient.registerBox(boxName, boxCode).execute()
            dorbenorBoxRepository.persist(remoteBox)
            return true
        } catch (e: Exception) {
            log(e)
            false
        }
    }
}
