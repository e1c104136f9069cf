/*
 * Carries CreateReminderUseCase as TypeReference's type argument, letting superType report that
 * full type despite JVM erasure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.reminders.CreateReminderUseCase
import org.kodein.type.TypeReference

public class CreateReminderUseCaseTypeReference : TypeReference<CreateReminderUseCase>()
