/*
 * Defines three display styles that cycle in a fixed loop.
 */
package com.dorbenor.shared.clients.data.model.enums

enum class RepresentationStyle {
    SMALL,
    BIG,
    LIST;

    companion object {
        fun getNextRepresentationType(currentRepresentationStyle: RepresentationStyle): RepresentationStyle {
            // Three steps from any style return to it, and new constants must be handled here to
            // compile.
            return when (currentRepresentationStyle) {
                BIG -> SMALL
                SMALL -> LIST
                LIST -> BIG
            }
        }
    }
}
