/*
 * Lists the states of a single process step, including Skipped.
 */
package io.dorbenor.shared.process

enum class StepProcessStatus {
    Waiting,
    Running,
    Finished,
    Failed,
    Aborted,
    Skipped
}
