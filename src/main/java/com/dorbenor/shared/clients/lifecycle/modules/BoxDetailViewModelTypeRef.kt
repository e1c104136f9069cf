/*
 * Captures BoxDetailViewModel as a reified Kodein type token by extending TypeReference with that
 * type argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.presentation.viewModels.fileeebox.BoxDetailViewModel
import org.kodein.type.TypeReference

internal class BoxDetailViewModelTypeRef : TypeReference<BoxDetailViewModel>()
