/*
 * Serializable request payload whose only field is the language to set for a user.
 */
package io.dorbenor.shared.http

import io.dorbenor.core.shared.enums.Language
import kotlinx.serialization.Serializable

@Serializable
data class UserUpdate(val language: Language)
