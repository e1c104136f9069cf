/*
 * Captures FetchCompanyActionListUseCase as a generic supertype for Kodein type tokens.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.action.FetchCompanyActionListUseCase

import org.kodein.type.TypeReference

/**
 * ActionListViewModelFactory reads superType from a fresh instance.
 */
class FetchCompanyActionListUseCaseTypeReference : TypeReference<FetchCompanyActionListUseCase>()
