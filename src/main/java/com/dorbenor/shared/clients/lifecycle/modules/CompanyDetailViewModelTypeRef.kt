/*
 * Provides a Kodein type token for CompanyDetailViewModel by subclassing TypeReference with no
 * body of its own.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.companies.CompanyDetailViewModel
import org.kodein.type.TypeReference

internal class CompanyDetailViewModelTypeRef : TypeReference<CompanyDetailViewModel>()
