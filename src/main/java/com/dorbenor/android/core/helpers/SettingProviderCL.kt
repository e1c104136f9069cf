/*
 * Gives typed read and write access to settings through a SettingService. The service is fetched
 * from DorbenorCore's instance maker on every access. The setters cast a wildcard key to the
 * value's type before storing the value. The Boolean and Int getters return the stored value, else
 * the key's default, else a fixed fallback. getLong returns a value only when the raw setting is
 * typed LONG.
 */
package com.dorbenor.android.core.helpers

import com.dorbenor.android.core.DorbenorCore
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.setting.SettingKeyInterface
import io.dorbenor.shared.domain.setting.SettingService

@Suppress("UNCHECKED_CAST")
object SettingProviderCL {
    operator fun set(setting: SettingKeyInterface<*>, value: Boolean) {
        settingService.set(setting as SettingKeyInterface<Boolean>, value)
    }

    operator fun set(setting: SettingKeyInterface<*>, value: Int) {
        settingService.set(setting as SettingKeyInterface<Int>, value)
    }

    operator fun set(setting: SettingKeyInterface<*>, value: Long) {
        settingService.set(setting as SettingKeyInterface<Long>, value)
    }

    /**
     * persist is passed on to getValueOrDefault. The result is false if there is neither a stored
     * value nor a default.
     */
    fun getBoolean(setting: SettingKeyInterface<*>, persist: Boolean = true): Boolean {
        val settingInternal = SettingService.ensureBooleanKey(setting)
        val settingValue: Boolean? = settingService.getValueOrDefault(settingInternal, persist = persist)
        return settingValue ?: settingInternal.defaultValue ?: false
    }

    fun getString(setting: SettingKeyInterface<*>): String? {
        return settingService.getValueOrDefault(setting as SettingKeyInterface<String?>)
    }

    fun getInteger(setting: SettingKeyInterface<*>, persist: Boolean = true): Int {
        val settingInternal = SettingService.ensureIntegerKey(setting)
        val settingValue: Int? = settingService.getValueOrDefault(settingInternal, persist = persist)
        // Returns -1 when there is neither a stored value nor a default.
        return settingValue ?: settingInternal.defaultValue ?: -1
    }

    fun getLong(setting: SettingKeyInterface<*>): Long? {
        val settingDto = settingService.get(setting)
        // No default is applied here. A missing setting, or one of another type, gives null.
        if (settingDto != null && settingDto.type == AttributeValueType.LONG && settingDto.value is Long) {
            return settingDto.value
        }
        return null
    }

    /**
     * This is a getter, not a stored field, so every call asks instanceMakerCL again.
     */
    val settingService: SettingService
        get() = DorbenorCore.instanceMakerCL.settingService
}
