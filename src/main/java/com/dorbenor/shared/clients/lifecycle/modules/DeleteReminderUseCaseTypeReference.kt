package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.reminders.DeleteReminderUseCase
import org.kodein.type.TypeReference

/**
 * Captures DeleteReminderUseCase in the superclass signature for token creation.
 */
public class DeleteReminderUseCaseTypeReference : TypeReference<DeleteReminderUseCase>()
