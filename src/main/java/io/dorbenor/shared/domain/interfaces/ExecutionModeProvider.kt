/*
 * Declares a single read-only property exposing the current ExecutionMode.
 */
package io.dorbenor.shared.domain.interfaces

import io.dorbenor.shared.enums.ExecutionMode

interface ExecutionModeProvider {
    val executionMode: ExecutionMode
}
