/*
 * Declares a read-only string identifier that implementing types must expose.
 */
package io.dorbenor.shared.domain

interface HasId {
    val id: String
}
