/*
 * Captures the full generic type StorageService<CompanyConnectionSettingDTO>, type argument
 * included, so a lookup matches that storage binding and not another StorageService.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.storage.StorageService

import org.kodein.type.TypeReference

class CompanyConnectionSettingStorageType : TypeReference<StorageService<CompanyConnectionSettingDTO>>()
