/*
 * Subclassing TypeReference keeps ActionListViewModel in the superclass signature, so Kodein can
 * read this type at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.action.ActionListViewModel
import org.kodein.type.TypeReference

internal class ActionListViewModelTypeRef : TypeReference<ActionListViewModel>()
