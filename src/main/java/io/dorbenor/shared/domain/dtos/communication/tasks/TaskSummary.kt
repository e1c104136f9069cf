/*
 * Groups one title's tasks into required, optional and done lists. Derived views combine those
 * lists, sort the open ones and drop tasks that have a parent task. Every getter builds a new list
 * on each call.
 */
package io.dorbenor.shared.domain.dtos.communication.tasks

import io.dorbenor.shared.domain.dtos.communication.StaticConversationHelper
import io.dorbenor.shared.utils.ObjectStringBuilder

class TaskSummary(val title: String, val required: List<Task>, val optional: List<Task>, val done: List<Task>) {

    override fun toString(): String {
        return ObjectStringBuilder(TaskSummary::class.simpleName!!)
            .add(::title)
            .add(::required)
            .add(::optional)
            .add(::done)
            .toString()
    }

    /**
     * Every task: the required, then the optional, then the done ones.
     */
    val all: List<Task>
        get() = required + optional + done

    /**
     * Open means required plus optional. StaticConversationHelper.sortTasks sets the order.
     */
    val openTasks: List<Task>
        get() {
            val tasks = mutableListOf<Task>()
            tasks.addAll(required)
            tasks.addAll(optional)
            return StaticConversationHelper.sortTasks(tasks)
        }

    val requiredWithoutSubtasks: List<Task>
        get() {
            // Keeps only top-level tasks, meaning those with no parentTaskId.
            return required.filter { it.parentTaskId == null }
        }

    val doneWithoutSubtasks: List<Task>
        get() {
            return done.filter { it.parentTaskId == null }
        }

    val openWithoutSubtasks: List<Task>
        get() {
            return openTasks.filter { it.parentTaskId == null }
        }

    /**
     * Searches the sorted open tasks first, then the done ones, and returns the first match. If an
     * identifier is duplicated, an open task wins over a done one.
     */
    fun getTaskById(identifier: String): Task? {
        openTasks.forEach { if (it.identifier == identifier) return it }
        done.forEach { if (it.identifier == identifier) return it }
        return null
    }
}
