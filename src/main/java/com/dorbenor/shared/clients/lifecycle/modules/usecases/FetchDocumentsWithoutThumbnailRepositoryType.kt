/*
 * Captures DocumentRepository as a type reference; the fetch-without-thumbnail factory turns its
 * super type into the lookup token for its repository.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import org.kodein.type.TypeReference

internal class FetchDocumentsWithoutThumbnailRepositoryType : TypeReference<DocumentRepository>()
