/*
 * Exposes a read-only visibility flag that implementing types must provide.
 */
package io.dorbenor.shared.domain.dtos.communication

interface HasVisibility {
    val visible: Boolean
}
