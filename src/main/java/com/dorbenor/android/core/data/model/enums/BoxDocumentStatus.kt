/*
 * Three plain document states with no values attached to them.
 */
package com.dorbenor.android.core.data.model.enums

enum class BoxDocumentStatus {
    CREATED,
    DELETED,
    SYNCED
}
