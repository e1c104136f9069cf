/*
 * Unchecked exception wrapping an error DTO, whose message and string form are both taken from
 * that DTO.
 */
package io.dorbenor.shared.http.apiCalls

import io.dorbenor.shared.domain.dtos.ErrorMessageDTO

class ApiException(val errorMessage: ErrorMessageDTO) : RuntimeException() {
    override val message: String?
        get() = errorMessage.errorMessage

    override fun toString(): String = errorMessage.toString()
}
