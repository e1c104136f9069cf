package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.RequestDocsMessageViewModel
import org.kodein.type.TypeReference

/**
 * Runtime type token for RequestDocsMessageViewModel used in Kodein lookups.
 */
internal class RequestDocsMessageViewModelTypeRef : TypeReference<RequestDocsMessageViewModel>()
