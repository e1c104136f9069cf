/*
 * Immutable holder pairing a reminder with its optional assignee company and an assigned-to-me
 * flag.
 */
package com.dorbenor.shared.clients.data.model.document

import com.dorbenor.shared.clients.data.model.company.Company

/**
 * The flag is stored as given; the constructor never checks it against assignee.
 */
class ReminderTaskInfo(val reminder: Reminder,
                       val assignee: Company?,
                       val isAssignedToMe: Boolean)
