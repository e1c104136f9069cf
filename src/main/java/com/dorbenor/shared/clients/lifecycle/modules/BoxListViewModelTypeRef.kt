package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.fileeebox.BoxListViewModel
import org.kodein.type.TypeReference

/**
 * Keeps BoxListViewModel readable at runtime through the superclass generic.
 */
internal class BoxListViewModelTypeRef : TypeReference<BoxListViewModel>()
