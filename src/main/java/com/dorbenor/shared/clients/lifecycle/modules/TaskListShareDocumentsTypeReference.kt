/*
 * Subclasses Kodein's TypeReference so its superType carries ShareDocumentsUseCase, the key
 * TaskListViewModelProvider resolves.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsUseCase

import org.kodein.type.TypeReference

class TaskListShareDocumentsTypeReference: TypeReference<ShareDocumentsUseCase>()
