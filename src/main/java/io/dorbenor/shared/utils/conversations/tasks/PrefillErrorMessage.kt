/*
 * Builds the prefill error text on demand; a null exception message appears as "null".
 */
package io.dorbenor.shared.utils.conversations.tasks

class PrefillErrorMessage(private val exception: Exception) : () -> String {
    override fun invoke() = "error during prefill: ${exception.message}"
}
