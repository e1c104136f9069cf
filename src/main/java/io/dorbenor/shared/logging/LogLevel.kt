/*
 * Log severities from lowest to highest; comparisons follow declaration order.
 */
package io.dorbenor.shared.logging

import kotlinx.serialization.Serializable

@Serializable
enum class LogLevel {
    FINE,
    DEBUG,
    INFO,
    WARNING,
    ERROR
}
