/*
 * Carries FetchUnarchivedDocsUseCase in TypeReference so InboxViewModelProvider can read its full
 * type back through superType.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.FetchUnarchivedDocsUseCase
import org.kodein.type.TypeReference

public class FetchUnarchivedDocsUseCaseTypeReference : TypeReference<FetchUnarchivedDocsUseCase>()
