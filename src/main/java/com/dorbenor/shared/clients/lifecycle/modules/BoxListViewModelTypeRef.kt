/*
 * Gives Kodein a runtime handle on BoxListViewModel through the generic superclass of this empty
 * class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.fileeebox.BoxListViewModel
import org.kodein.type.TypeReference

internal class BoxListViewModelTypeRef : TypeReference<BoxListViewModel>()
