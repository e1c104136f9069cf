package io.dorbenor.shared.domain.dtos.communication.messages

/**
 * Util to make and check sub task ids
 * */
object SubTaskUtil {

    fun createSubTaskId(taskId: String, subTaskIdentifier: String) =
        "subtask::$taskId:$subTaskIdentifier"

    /**
     * Matches the prefix anywhere in the string; null never counts as a sub task id.
     */
    fun isSubTaskId(identifier: String?) = identifier?.contains("subtask::") ?: false
}
