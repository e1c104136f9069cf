/*
 * Holds an error response for kotlinx.serialization: statusCode stays out of the serialized form,
 * and foreignAccountProblem is written and read under the key "problem".
 */
package io.dorbenor.shared.domain.dtos

import io.dorbenor.shared.enums.ForeignAccountProblem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Only apiError and errorMessage are required when decoding; the other fields fall back to null,
 * and statusCode to -1.
 */
@Serializable
public data class ErrorMessageDTO(
    @Transient
    val statusCode: Int = -1,
    val apiError: String,
    val errorMessage: String,
    val localizedMessage: String? = null,
    val errorPage: String? = null,
    @SerialName("problem")
    val foreignAccountProblem: ForeignAccountProblem? = null,
    val secondsBlocked: Long? = null
)
