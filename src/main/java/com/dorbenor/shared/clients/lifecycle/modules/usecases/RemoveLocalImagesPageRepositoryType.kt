/*
 * Captures PageRepository as a type reference; the local-images factory uses its super type to
 * resolve the second constructor argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.document.PageRepository
import org.kodein.type.TypeReference

internal class RemoveLocalImagesPageRepositoryType : TypeReference<PageRepository>()
