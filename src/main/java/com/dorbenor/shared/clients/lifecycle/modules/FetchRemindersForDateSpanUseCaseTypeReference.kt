package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.reminders.FetchRemindersForDateSpanUseCase
import org.kodein.type.TypeReference

/**
 * Subclassing records FetchRemindersForDateSpanUseCase so it stays readable despite erasure.
 */
public class FetchRemindersForDateSpanUseCaseTypeReference : TypeReference<FetchRemindersForDateSpanUseCase>()
