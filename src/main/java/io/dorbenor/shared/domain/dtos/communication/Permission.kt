package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.serialization.serializer.communication.PermissionSerializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * A permission to perform an action on a resource.
 *
 */
@Serializable(with = PermissionSerializer::class)
interface Permission {

    /**
     * The full name of this entity, which is the parent entity name and the name of this entity.
     */
    val fullName: String

    /**
     * The name of the permission.
     */
    val name: String
}
