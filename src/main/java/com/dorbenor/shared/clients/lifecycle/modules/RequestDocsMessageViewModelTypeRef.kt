/*
 * Records RequestDocsMessageViewModel in this class's generic superclass, so Kodein can use it as
 * a runtime type key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.RequestDocsMessageViewModel
import org.kodein.type.TypeReference

internal class RequestDocsMessageViewModelTypeRef : TypeReference<RequestDocsMessageViewModel>()
