/*
 * Implements the shared user-storage provider by saving users through the account helper. The
 * user's id, role, acting user type and permissions are logged both before and after each save.
 * Both update callbacks ignore the Realm they receive and delegate to persist.
 */
package com.dorbenor.android.repository.local.realm.storage

import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.provider.UserStorageProvider
import io.dorbenor.shared.domain.dtos.UserApiDTO
import io.realm.kotlin.TypedRealm

object UserStorage: UserStorageProvider {

    fun persist(user: UserApiDTO): UserApiDTO {
        logUserPermissions(user, false)
        // updateFromJSON can yield null. In that case the after-save log shows every field as
        // null, and persist returns the input user unchanged.
        val clUser = DorbenorAccountHelper.updateFromJSON(user)?.toCLDTO()
        logUserPermissions(clUser, true)

        return clUser ?: user
    }

    /**
     * afterSave only chooses the label. A null user logs each field as null, and a null
     * permissions list logs "null".
     */
    fun logUserPermissions(user: UserApiDTO?, afterSave: Boolean) {
        log("UserStorage: " +
                "${if (afterSave) "After saving" else "Before saving"}" +
                "  userId: ${user?.id}, " +
                "\nuserRole: ${user?.role} " +
                "\nactingUserType: ${user?.actingUserType} " +
                "\npermissions : ${user?.permissions?.joinToString()}")
    }

    override fun updateUser(user: UserApiDTO, realm: TypedRealm) {
        persist(user)
    }

    override fun updateActingUser(actingUser: UserApiDTO, realm: TypedRealm) {
        persist(actingUser)
    }

}
