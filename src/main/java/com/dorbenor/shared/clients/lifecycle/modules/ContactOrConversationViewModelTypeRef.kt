/*
 * The TypeReference superclass keeps ContactOrConversationViewModel available to reflection, and
 * Kodein uses it as a key for binding and lookup.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.communication.ContactOrConversationViewModel
import org.kodein.type.TypeReference

internal class ContactOrConversationViewModelTypeRef : TypeReference<ContactOrConversationViewModel>()
