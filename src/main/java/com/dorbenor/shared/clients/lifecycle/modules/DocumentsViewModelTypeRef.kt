/*
 * Captures DocumentsViewModel as a Kodein type token, kept readable through the superclass generic
 * signature.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentsViewModel
import org.kodein.type.TypeReference

internal class DocumentsViewModelTypeRef : TypeReference<DocumentsViewModel>()
