/*
 * Serializable update result: a success flag and optional error text, null by default.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlinx.serialization.Serializable

@Serializable
data class UpdateNumberResponse(val success: Boolean,val error:String? = null)
