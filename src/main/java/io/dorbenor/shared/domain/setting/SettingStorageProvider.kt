package io.dorbenor.shared.domain.setting

import io.dorbenor.shared.domain.dtos.SettingApiDTO

/**
 * Backing store for SettingService; a null from getByKey means no stored setting, a null from
 * persist that nothing was stored.
 */
interface SettingStorageProvider {
    fun <Type> getByKey(keyInterface: SettingKeyInterface<Type>): SettingApiDTO<Type>?
    fun <Type> persist(dto : SettingApiDTO<Type>) : SettingApiDTO<Type>?
}
