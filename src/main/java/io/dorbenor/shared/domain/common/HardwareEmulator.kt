package io.dorbenor.shared.domain.common

import kotlinx.serialization.Serializable

/**
 * Holds the hardware id that the app reports for this device.
 */
@Serializable
enum class HardwareEmulator {
    ;

    companion object {
        private var hardwareId: String? = null

        fun setHardwareId(id: String) {
            hardwareId = id
        }
    }
}
