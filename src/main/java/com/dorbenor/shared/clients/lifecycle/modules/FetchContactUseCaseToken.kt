/*
 * Kodein TypeReference fixed to FetchContactUseCase, so its generic type argument can be recovered
 * at runtime by reflection.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchContactUseCase
import org.kodein.type.TypeReference

class FetchContactUseCaseToken : TypeReference<FetchContactUseCase>()
