package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.reminders.FetchRemindersForDocumentUseCase

import org.kodein.type.TypeReference

/**
 * Named subclass that gives Kodein a type token for FetchRemindersForDocumentUseCase.
 */
class FetchRemindersForDocumentTypeReference :
    TypeReference<FetchRemindersForDocumentUseCase>()
