/*
 * Lists the sales channels; only FOXYCART sets createInvoice to true.
 */
package io.dorbenor.shared.domain.dtos

import kotlinx.serialization.Serializable

@Serializable
enum class Store constructor(val createInvoice: Boolean) {
    FOXYCART(true),
    EXTERNAL(false),
    APP_STORE(false),
    PLAY_STORE(false),
    FMS(false),
}
