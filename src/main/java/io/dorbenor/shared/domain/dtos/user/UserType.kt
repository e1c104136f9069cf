/*
 * Only USER and COMPANY set publicName; others keep it null.
 */
package io.dorbenor.shared.domain.dtos.user

enum class UserType(val publicName: String? = null) {
    USER("personal"),
    COMPANY("business"),
    EXTERNAL,
    POSTBOX,
    OTHER
}
