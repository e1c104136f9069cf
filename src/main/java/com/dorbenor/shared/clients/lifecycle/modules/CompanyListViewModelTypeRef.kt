/*
 * Lets Kodein resolve CompanyListViewModel by type, since the generic argument stays readable on
 * this subclass.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.companies.CompanyListViewModel
import org.kodein.type.TypeReference

internal class CompanyListViewModelTypeRef : TypeReference<CompanyListViewModel>()
