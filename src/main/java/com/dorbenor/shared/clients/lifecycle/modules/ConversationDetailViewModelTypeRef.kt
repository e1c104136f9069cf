/*
 * Holds ConversationDetailViewModel as the generic argument of TypeReference, so Kodein can read
 * this type at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.communication.ConversationDetailViewModel
import org.kodein.type.TypeReference

internal class ConversationDetailViewModelTypeRef : TypeReference<ConversationDetailViewModel>()
