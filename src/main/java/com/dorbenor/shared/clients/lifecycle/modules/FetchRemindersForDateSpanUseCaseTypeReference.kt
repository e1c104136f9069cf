/*
 * Subclasses TypeReference with FetchRemindersForDateSpanUseCase so that its complete generic type
 * stays recoverable through superType at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.reminders.FetchRemindersForDateSpanUseCase
import org.kodein.type.TypeReference

public class FetchRemindersForDateSpanUseCaseTypeReference : TypeReference<FetchRemindersForDateSpanUseCase>()
