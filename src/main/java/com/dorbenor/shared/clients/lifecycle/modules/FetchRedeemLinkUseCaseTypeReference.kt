package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchRedeemLinkUseCase
import org.kodein.type.TypeReference

/**
 * Captures FetchRedeemLinkUseCase in the superclass signature for token creation.
 */
public class FetchRedeemLinkUseCaseTypeReference : TypeReference<FetchRedeemLinkUseCase>()
