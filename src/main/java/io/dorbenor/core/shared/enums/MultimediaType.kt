/*
 * Serializable enum of four media kinds: text, image, video and card.
 */
package io.dorbenor.core.shared.enums

import kotlinx.serialization.Serializable

@Serializable
enum class MultimediaType {
    TEXT, IMAGE, VIDEO, CARD
}
