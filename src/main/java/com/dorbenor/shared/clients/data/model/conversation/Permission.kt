package com.dorbenor.shared.clients.data.model.conversation

import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.communication.Permissions
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * A conversation permission stored by its name (see Permissions).
 */
class Permission() : RealmObject {
    @PrimaryKey
    var fId: String = MyObjectId.get().toString()

    var name: String = ""

    constructor(name: String) : this() {
        this.name = name
    }

    /**
     * The shared permission of this name; null when no permission has it.
     */
    fun toDTO(): io.dorbenor.shared.domain.dtos.communication.Permission? = Permissions.getByName(name)
}
