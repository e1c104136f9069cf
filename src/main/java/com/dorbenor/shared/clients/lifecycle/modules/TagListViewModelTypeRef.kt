/*
 * Captures TagListViewModel so that Kodein can read it from the superclass signature when binding
 * or resolving.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.tags.TagListViewModel
import org.kodein.type.TypeReference

internal class TagListViewModelTypeRef : TypeReference<TagListViewModel>()
