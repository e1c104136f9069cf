@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.dorbenorBox.VerifyDorbenorBoxQRCodeUseCase

import org.kodein.type.TypeReference

/**
 * Keeps VerifyDorbenorBoxQRCodeUseCase available at runtime through this subclass's superType.
 */
class VerifyDorbenorBoxQRCodeUseCaseTypeReference : TypeReference<VerifyDorbenorBoxQRCodeUseCase>()
