/*
 * Pins Kodein's TypeReference to FetchCompanyActionsUseCase, so the type argument is kept past
 * erasure and can be read reflectively.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.action.FetchCompanyActionsUseCase
import org.kodein.type.TypeReference

class FetchCompanyActionsUseCaseToken : TypeReference<FetchCompanyActionsUseCase>()
