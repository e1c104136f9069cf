/*
 * Empty subclass that lets Kodein resolve SelectDocumentsViewModel by its exact type through the
 * TypeReference generic argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.communication.SelectDocumentsViewModel
import org.kodein.type.TypeReference

internal class SelectDocumentsViewModelTypeRef : TypeReference<SelectDocumentsViewModel>()
