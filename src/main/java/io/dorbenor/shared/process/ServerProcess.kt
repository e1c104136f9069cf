/*
 * Base DTO for server processes whose public id is the plain id, adding a dismissal flag and a
 * status.
 */
package io.dorbenor.shared.process

import io.dorbenor.shared.domain.dtos.BaseDTO
import kotlinx.serialization.Serializable

@Serializable
abstract class ServerProcess: BaseDTO() {

    override val publicId: String
        get() {
            return id
        }

    abstract val dismissed : Boolean

    abstract val status : ServerProcessStatus
}
