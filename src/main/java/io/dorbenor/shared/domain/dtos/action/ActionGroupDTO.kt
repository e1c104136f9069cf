/*
 * Models a serializable group of nested action components that always reports the GROUP type and
 * acts as its own group.
 */
package io.dorbenor.shared.domain.dtos.action

import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.serialization.serializer.LogoSerializer
import io.dorbenor.shared.ui.Logo
import kotlinx.serialization.Serializable

@Serializable
data class ActionGroupDTO(
    override val title: String?,
    @Serializable(with = LogoSerializer::class)
    override val logo: Logo?,
    val actionComponents: List<ActionComponentDTO> = mutableListOf()
) : ActionComponentDTO() {

    override val type: ActionComponentType = ActionComponentType.GROUP

    override var priority = 0

    /**
     * A group's group id is its own id, which comes from the base component.
     */
    override val groupId: String
        get() = id

    /**
     * A group whose id fails the object id check counts as virtual.
     */
    val virtual: Boolean
        get() = !MyObjectId.isValid(id)
}
