package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.dorbenorBox.VerifyDorbenorBoxQRCodeUseCase

import org.kodein.type.TypeReference

/**
 * Keeps VerifyDorbenorBoxQRCodeUseCase available at runtime through this subclass's superType.
 */
class VerifyDorbenorBoxQRCodeUseCaseTypeReference : TypeReference<VerifyDorbenorBoxQRCodeUseCase>()
