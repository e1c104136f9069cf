/*
 * Lists the lifecycle states a whole server process can report.
 */
package io.dorbenor.shared.process

import kotlinx.serialization.Serializable

@Serializable
enum class ServerProcessStatus {
    Waiting,
    Running,
    Finished,
    Finished_With_Warning,
    Aborted,
    Failed,
    Expired
}
