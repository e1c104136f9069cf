/*
 * Captures ReminderViewModel for Kodein lookups, since the superclass generic argument survives
 * type erasure at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.reminders.ReminderViewModel
import org.kodein.type.TypeReference

internal class ReminderViewModelTypeRef : TypeReference<ReminderViewModel>()
