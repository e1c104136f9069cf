/*
 * Declares two rejection kinds, CONFLICT and INVALID, as a plain enum.
 */
package io.dorbenor.shared.sync.data

enum class UploadRejectionReason {
    CONFLICT,
    INVALID
}
