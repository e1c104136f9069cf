/*
 * Captures ConversationDocViewModel for Kodein, which reads the type from the generic superclass
 * of this class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.communication.ConversationDocViewModel
import org.kodein.type.TypeReference

internal class ConversationDocViewModelTypeRef : TypeReference<ConversationDocViewModel>()
