/*
 * Three run modes for the web app and mobile client, not marked serializable.
 */
package io.dorbenor.shared.enums

enum class ExecutionMode {
    WEBAPP_PC,
    WEBAPP_MOBILE,
    MOBILE_CLIENT,
}
