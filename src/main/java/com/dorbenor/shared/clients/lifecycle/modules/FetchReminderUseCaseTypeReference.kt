/*
 * Carries FetchReminderUseCase as TypeReference's type argument so superType reports that full
 * type at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.reminders.FetchReminderUseCase
import org.kodein.type.TypeReference

public class FetchReminderUseCaseTypeReference : TypeReference<FetchReminderUseCase>()
