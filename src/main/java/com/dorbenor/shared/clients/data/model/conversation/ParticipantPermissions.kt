/*
 * Stores one conversation participant's permissions as a Realm object. The secondary constructor
 * turns a set of permission DTOs into stored Permission entries, and each new instance gets its
 * own generated primary key.
 */
package com.dorbenor.shared.clients.data.model.conversation

import io.dorbenor.shared.domain.common.MyObjectId
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey
import io.dorbenor.shared.domain.dtos.communication.Permission as PermissionDto

/**
 * The empty primary constructor lets Realm create instances itself.
 */
class ParticipantPermissions() : RealmObject {
// Stores each permission by its name as a Realm-backed Permission.
constructor(participantId: String, permissions: Set<PermissionDto>): this() {
this.participantId = participantId
for (permission in permissions) {
this.permissions.add(Permission(permission.name))
}
}

@PrimaryKey
var fId: String = MyObjectId.get().toString()

/**
 * This is indexed but not unique, so several rows may share one participantId.
 */
@Index
var participantId: String = ""

var permissions: RealmList<Permission> = realmListOf<Permission>()
}
