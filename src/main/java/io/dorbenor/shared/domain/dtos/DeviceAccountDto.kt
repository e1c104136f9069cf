/*
 * Serializable record of one device account: optional display name, client version, last IP and
 * last-use time, plus the required device.
 */
package io.dorbenor.shared.domain.dtos

import com.soywiz.klock.DateTime
import io.dorbenor.shared.enums.Device
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

/**
 * Defaulted fields fall back to null when absent from input, and lastUse is encoded and decoded
 * through DateTimeSerializer.
 */
@Serializable
data class DeviceAccountDto(
    val displayName: String?,
    val clientVersion: String? = null,
    val lastIp: String? = null,
    @Serializable(with = DateTimeSerializer::class)
    val lastUse: DateTime? = null,
    val device: Device
) : BaseDTO()
