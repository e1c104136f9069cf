/*
 * An empty TypeReference subclass for ActionResultSummaryViewModel, so that Kodein can recover
 * this exact generic type through reflection at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.communication.ActionResultSummaryViewModel
import org.kodein.type.TypeReference

internal class ActionResultSummaryViewModelTypeRef : TypeReference<ActionResultSummaryViewModel>()
