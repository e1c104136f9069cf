package io.dorbenor.shared.logic.action

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute

/**
 * An action that preselects a result: the result it generates and the path it is stored under.
 */
sealed interface PreselectAction {
    val resultPath: String

    fun generateResult(displayHints: Set<String>): Attribute
}
