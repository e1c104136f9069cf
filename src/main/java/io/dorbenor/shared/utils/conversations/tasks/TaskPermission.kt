/*
 * Two permission values for tasks: editing results and adding a signature.
 */
package io.dorbenor.shared.utils.conversations.tasks

enum class TaskPermission {
    EDIT_RESULTS,
    ADD_SIGNATURE
}
