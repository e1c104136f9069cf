/*
 * Holds InboxViewModel as the generic argument that Kodein reads by reflection to form a type
 * token.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.documents.InboxViewModel
import org.kodein.type.TypeReference

internal class InboxViewModelTypeRef : TypeReference<InboxViewModel>()
