/*
 * Three serializable acting types, encoded and decoded by constant name.
 */
package io.dorbenor.shared.enums

import kotlinx.serialization.Serializable

@Serializable
enum class UserActingType { USER, COMPANY, SIMPLE_COMPANY }
