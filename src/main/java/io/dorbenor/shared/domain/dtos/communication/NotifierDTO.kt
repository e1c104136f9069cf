/*
 * Abstract serializable base for notifier DTOs that adds an action and an optional trigger date to
 * BaseDTO, and includes both in equality and hashing.
 */
package io.dorbenor.shared.domain.dtos.communication

import com.soywiz.klock.DateTime

import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.serialization.DateTimeSerializer

import kotlinx.serialization.Serializable

@Serializable
abstract class NotifierDTO(
    var action: NotifierAction
) : BaseDTO() {
    @Serializable
    enum class NotifierAction {
        PUSH_MODULE;

        companion object {
            /**
             * Returns null rather than throwing when no constant matches exactly; valueOf is
             * case-sensitive, so "push_module" gives null.
             */
            fun fromString(value: String): NotifierAction? {
                return try {
                    valueOf(value)
                } catch (e: IllegalArgumentException) {
                    null
                }
            }
        }
    }

    @Serializable(with = DateTimeSerializer::class)
    var triggerDate: DateTime? = null

    override fun hashCode(): Int {
        // Adds the parent hash to both field hashes, counting a null trigger date as 0, which
        // keeps hashCode consistent with equals.
        return super.hashCode() + action.hashCode() + (triggerDate?.hashCode() ?: 0)
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is NotifierDTO -> false
            else -> super.equals(other) && action == other.action && triggerDate == other.triggerDate
        }
    }

    companion object {
        const val serialVersionUID = -3384894133265872100L
    }
}
