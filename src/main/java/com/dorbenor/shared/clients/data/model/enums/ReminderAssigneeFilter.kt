package com.dorbenor.shared.clients.data.model.enums

import com.dorbenor.android.simpleimport.R

/**
 * Assignee filters of the task list: resId labels the option, titleResId the current filter.
 */
enum class ReminderAssigneeFilter(val resId: Int, val titleResId: Int) {
    All(R.string.task_filter_all_assignee, R.string.task_filter_all_assignee_title),
    ASSIGNED_ME(R.string.task_filter_me_assignee, R.string.task_filter_me_assignee_title),
    CREATED_ME(R.string.task_filter_me_created, R.string.task_filter_me_created)
}
