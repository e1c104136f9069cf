/*
 * Captures RemoveLocalImagesUseCase as a type reference whose super type becomes the binding's
 * registration token.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.RemoveLocalImagesUseCase
import org.kodein.type.TypeReference

internal class RemoveLocalImagesUseCaseType : TypeReference<RemoveLocalImagesUseCase>()
