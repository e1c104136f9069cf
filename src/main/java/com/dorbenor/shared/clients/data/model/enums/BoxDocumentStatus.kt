/*
 * Lists three states a box document can have, with no attached data.
 */
package com.dorbenor.shared.clients.data.model.enums

enum class BoxDocumentStatus {
    CREATED,
    DELETED,
    SYNCED
}
