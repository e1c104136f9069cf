package io.dorbenor.shared.process

import io.dorbenor.shared.domain.dtos.BaseDTO
import kotlinx.serialization.Serializable

@Serializable
abstract class ServerProcess: BaseDTO() {

    /**
     * The public id defaults to the internal id; subclasses may override it.
     */
    open override fun getPublicId(): String {
        return id
    }

    abstract val dismissed : Boolean

    abstract val status : ServerProcessStatus
}
