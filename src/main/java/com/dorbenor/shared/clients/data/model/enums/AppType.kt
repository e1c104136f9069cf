/*
 * Lists the four app variants as plain constants, with no data or behavior.
 */
package com.dorbenor.shared.clients.data.model.enums

enum class AppType {
    DORBENOR,
    AGENDA,
    VGH,
    DEVK
}
