/*
 * Chooses between showing regular documents and the bin, as two plain values.
 */
package com.dorbenor.shared.clients.data.model.enums

enum class DocumentDisplayMode {
    DOCUMENTS,
    BIN
}
