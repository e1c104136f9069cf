/*
 * Serializable result of an initial sync: change data keyed by string, the next lastModified
 * timestamp, and optional user and account status details.
 */
package io.dorbenor.shared.sync.data

import com.soywiz.klock.DateTime
import io.dorbenor.shared.domain.dtos.AccountStatusDTO
import io.dorbenor.shared.domain.dtos.UserApiDTO
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

@Serializable
data class SyncInitialResponse(
    val syncId: String,
    val changes: Map<String, ChangeData>,
    @Serializable(DateTimeSerializer::class)
    val nextLastModified: DateTime,
    var user: UserApiDTO?,
    val actingUser: UserApiDTO?,
    val accountStatus: AccountStatusDTO?
) {
    /**
     * Evaluated once at construction, so later reassigning user does not change it; user is used
     * only when actingUser is null.
     */
    val actingUserOrUser: UserApiDTO? = actingUser ?: user
}
