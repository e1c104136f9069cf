/*
 * Names the DocumentSortCriteriaProvider type for Kodein as a generic TypeReference subclass, with
 * visibility checks suppressed for this file.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.DocumentSortCriteriaProvider

import org.kodein.type.TypeReference

class DocumentSortCriteriaProviderTypeReference : TypeReference<DocumentSortCriteriaProvider>()
