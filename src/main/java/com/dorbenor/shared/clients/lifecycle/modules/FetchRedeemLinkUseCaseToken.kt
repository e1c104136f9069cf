/*
 * Kodein TypeReference specialised to FetchRedeemLinkUseCase; subclassing preserves the type
 * argument so it can be recovered at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchRedeemLinkUseCase
import org.kodein.type.TypeReference

class FetchRedeemLinkUseCaseToken : TypeReference<FetchRedeemLinkUseCase>()
