/*
 * Derives reminder flags: overdue is true only when a start date exists and its start() value is
 * before that of now.
 */
package com.dorbenor.shared.clients.extensions

import com.dorbenor.shared.clients.data.model.document.Reminder
import com.soywiz.klock.DateTime

import io.dorbenor.shared.utils.extensions.isBefore

val Reminder.isOverdue: Boolean
    get() {
        return startDate?.let {
            it.toDateTime().start() isBefore DateTime.now().start()
        } ?: false
    }

val Reminder.isDone: Boolean get() = done
