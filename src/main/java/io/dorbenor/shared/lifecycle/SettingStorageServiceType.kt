/*
 * Captures the full generic type StorageService<SettingApiDTO<*>> for Kodein, with visibility
 * checks suppressed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.SettingApiDTO
import io.dorbenor.shared.storage.StorageService
import org.kodein.type.TypeReference

/**
 * The subclass's supertype keeps the type argument at runtime.
 */
class SettingStorageServiceType : TypeReference<StorageService<SettingApiDTO<*>>>()
