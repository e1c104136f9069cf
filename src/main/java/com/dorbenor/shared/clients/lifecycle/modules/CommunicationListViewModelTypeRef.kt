/*
 * Carries CommunicationListViewModel as a type argument that survives erasure, because Kodein
 * reads it from this class's superclass.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationListViewModel
import org.kodein.type.TypeReference

internal class CommunicationListViewModelTypeRef : TypeReference<CommunicationListViewModel>()
