/*
 * Lets Kodein key bindings on FetchDocByIdUseCase by recording that type as the TypeReference
 * argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import org.kodein.type.TypeReference

internal class FetchDocByIdUseCaseTypeRef : TypeReference<FetchDocByIdUseCase>()
