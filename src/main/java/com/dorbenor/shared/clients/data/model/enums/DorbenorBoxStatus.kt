package com.dorbenor.shared.clients.data.model.enums

/**
 * Lists the four states a box can have, as plain constants.
 */
enum class DorbenorBoxStatus {
    ORDERED,
    REGISTERED,
    SCANNED,
    DELETED
}
