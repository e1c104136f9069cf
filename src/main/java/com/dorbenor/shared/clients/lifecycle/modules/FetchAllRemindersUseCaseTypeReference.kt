/*
 * Subclasses TypeReference with FetchAllRemindersUseCase so that its complete generic type is
 * recoverable through superType at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.reminders.FetchAllRemindersUseCase
import org.kodein.type.TypeReference

public class FetchAllRemindersUseCaseTypeReference : TypeReference<FetchAllRemindersUseCase>()
