/*
 * Declares an internal class with no members.
 */
package com.dorbenor.shared.clients.helpers

internal class KeyGeneratorExternalSyntheticApiModelOutline0 {
}
