/*
 * Exposes a read-only remove flag for implementing types to report.
 */
package io.dorbenor.shared.domain

interface IsRemovable {
    val remove: Boolean
}
