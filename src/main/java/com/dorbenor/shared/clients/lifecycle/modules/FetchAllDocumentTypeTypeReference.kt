/*
 * A TypeReference subclass that pins FetchAllDocumentTypeUseCase as its generic argument, giving
 * Kodein that type for binding lookups.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.documentType.FetchAllDocumentTypeUseCase

import org.kodein.type.TypeReference

class FetchAllDocumentTypeTypeReference : TypeReference<FetchAllDocumentTypeUseCase>()
