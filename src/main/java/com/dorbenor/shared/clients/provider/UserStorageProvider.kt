/*
 * Declares storage updates for an acting user and for a user, each given a caller-supplied Realm.
 */
package com.dorbenor.shared.clients.provider

import io.dorbenor.shared.domain.dtos.UserApiDTO
import io.realm.kotlin.TypedRealm

interface UserStorageProvider {
    fun updateActingUser(actingUser: UserApiDTO, realm: TypedRealm)

    fun updateUser(user: UserApiDTO, realm: TypedRealm)
}
