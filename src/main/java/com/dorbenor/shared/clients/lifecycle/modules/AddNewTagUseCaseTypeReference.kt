/*
 * Subclasses TypeReference with AddNewTagUseCase so the provider can read that type back through
 * superType despite erasure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.tags.AddNewTagUseCase
import org.kodein.type.TypeReference

public class AddNewTagUseCaseTypeReference : TypeReference<AddNewTagUseCase>()
