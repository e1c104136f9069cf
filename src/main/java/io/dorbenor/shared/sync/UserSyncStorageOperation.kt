/*
 * Declares the storage updates for user data received by sync: account status, acting user and
 * user.
 */
package io.dorbenor.shared.sync

import io.dorbenor.shared.domain.dtos.AccountStatusDTO
import io.dorbenor.shared.domain.dtos.UserApiDTO

interface UserSyncStorageOperation {

    fun updateAccountStatus(accountStatusDTO: AccountStatusDTO)

    fun updateActingUser(actingUser: UserApiDTO)

    fun updateUser(user: UserApiDTO)

}
