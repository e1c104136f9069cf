package com.dorbenor.shared.clients.data.model.enums

import com.dorbenor.android.simpleimport.R

/**
 * Date filters of the task list: resId labels the option, titleResId the current filter.
 */
enum class ReminderDateFilter(val resId: Int, val titleResId: Int) {
    All(R.string.task_filter_all_due, R.string.task_filter_all_due),
    OVERDUE(R.string.task_filter_overdue, R.string.task_filter_overdue),
    DUE(R.string.task_filter_due, R.string.task_filter_due),
    NO_DUE_DATE(R.string.task_filter_no_due, R.string.task_filter_no_due),
    ALL_UNDONE(R.string.task_filter_all_undone, R.string.task_filter_all_undone_title),
    DONE(R.string.task_filter_done, R.string.task_filter_done_title)
}
