/*
 * Empty subclass that turns DashboardRootViewModel into a Kodein type token through the generic
 * argument of TypeReference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.authentication.DashboardRootViewModel
import org.kodein.type.TypeReference

internal class DashboardRootViewModelTypeRef : TypeReference<DashboardRootViewModel>()
