package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.authentication.DashboardRootViewModel
import org.kodein.type.TypeReference

/**
 * Subclass keeps DashboardRootViewModel readable as a runtime type argument.
 */
internal class DashboardRootViewModelTypeRef : TypeReference<DashboardRootViewModel>()
