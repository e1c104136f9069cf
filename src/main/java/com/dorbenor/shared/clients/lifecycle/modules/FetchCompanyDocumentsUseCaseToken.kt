/*
 * Subclasses TypeReference with FetchCompanyDocumentsUseCase as argument; the named subclass lets
 * that generic type be recovered at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchCompanyDocumentsUseCase
import org.kodein.type.TypeReference

class FetchCompanyDocumentsUseCaseToken : TypeReference<FetchCompanyDocumentsUseCase>()
