/*
 * Counts and exposes a task summary's open and done tasks, using the lists without subtasks.
 */
package com.dorbenor.shared.clients.extensions

import io.dorbenor.shared.domain.dtos.communication.tasks.Task
import io.dorbenor.shared.domain.dtos.communication.tasks.TaskSummary

/**
 * Counts only top-level tasks, e.g. 3 open plus 2 done gives 5.
 */
val TaskSummary.allTaskCount: Int get() {
    val openTasks = this.fetchOpenTasks()
    val doneTasks = this.fetchDoneTasks()
    return openTasks.size + doneTasks.size
}

fun TaskSummary.fetchOpenTasks(): List<Task> = this.openWithoutSubtasks

fun TaskSummary.fetchDoneTasks(): List<Task> = this.doneWithoutSubtasks
