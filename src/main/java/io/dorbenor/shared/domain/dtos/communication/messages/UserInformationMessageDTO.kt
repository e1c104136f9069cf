/*
 * Message of type USER_INFO that carries a composed attribute of user information and a visibility
 * flag. It is serialized through UserInfoMessageSerializer rather than a generated serializer.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.communication.HasVisibility
import io.dorbenor.shared.serialization.serializer.communication.UserInfoMessageSerializer

import kotlinx.serialization.Serializable

@Serializable(with = UserInfoMessageSerializer::class)
class UserInformationMessageDTO() : MessageDTO(MessageType.USER_INFO), HasVisibility {
    companion object {
        @Suppress("ConstPropertyName")
        private const val serialVersionUID = 3691035132102808726
    }

    var userInformation = BaseComposedAttribute()

    /**
     * Starts false and has a private setter, so code outside the class can read it but not change
     * it.
     */
    override var visible: Boolean = false
        private set

    constructor(senderId: String?) : this() {
        this.senderId = senderId
    }
}
