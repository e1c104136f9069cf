/*
 * Extending TypeReference records CommunicationInfoViewModel in the superclass generic signature,
 * which Kodein reads to build a type token.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInfoViewModel
import org.kodein.type.TypeReference

internal class CommunicationInfoViewModelTypeRef : TypeReference<CommunicationInfoViewModel>()
