/*
 * Check for licenses judged against a requested number rather than a flag.
 */
package io.dorbenor.shared.domain.limit

interface NumberLimit {
    fun isAllowed(wanted: Int): Boolean
}
