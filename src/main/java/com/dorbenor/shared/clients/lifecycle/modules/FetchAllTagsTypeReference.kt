/*
 * Names the FetchAllTagsUseCase type for Kodein as a generic TypeReference subclass, with
 * visibility checks suppressed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.tags.FetchAllTagsUseCase

import org.kodein.type.TypeReference

class FetchAllTagsTypeReference : TypeReference<FetchAllTagsUseCase>()
