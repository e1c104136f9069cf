/*
 * Reads and writes settings through a SettingStorageProvider, with each SettingKeyInterface
 * supplying the storage id, declared type and defaults. set wraps a value in a SettingApiDTO whose
 * id is the key string. getValueOrDefault reads through get and may write the fallback back
 * through set. Companion helpers narrow a wildcard key after checking its declared type.
 */
package io.dorbenor.shared.domain.setting

import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.dtos.SettingApiDTO

class SettingService(val storage: SettingStorageProvider) {

    fun <ValueType> get(keyInterface: SettingKeyInterface<ValueType>): SettingApiDTO<ValueType>? {
        return storage.getByKey(keyInterface)
    }

    fun <ValueType> set(
            settingKey: SettingKeyInterface<ValueType>,
            value: ValueType = settingKey.defaultValue,
            priority: Int = settingKey.defaultPriority
    ): SettingApiDTO<ValueType>? {
        val dto = SettingApiDTO(
                value,
                settingKey.type,
                priority
        ).also { it.id = settingKey.key }
        return storage.persist(dto)
    }

    fun <ValueType> getValueOrDefault(
        key: SettingKeyInterface<ValueType>,
        defaultValue: ValueType = key.defaultValue,
        priority: Int = key.defaultPriority,
        persist: Boolean = false
    ): ValueType {
        val dto = get(key)
        // A missing DTO and a DTO holding null both yield the fallback. With persist true the
        // fallback is stored first, and what set returns is ignored.
        if(dto?.value == null) {
            if(persist) {
                set(key, defaultValue, priority)
            }
            return defaultValue
        }

        return dto.value!!
    }

    companion object {
        fun ensureBooleanKey(keyInterface: SettingKeyInterface<*>): SettingKeyInterface<Boolean> {
            return ensureKeyType(keyInterface, AttributeValueType.BOOLEAN) as SettingKeyInterface<Boolean>
        }

        fun ensureIntegerKey(keyInterface: SettingKeyInterface<*>): SettingKeyInterface<Int> {
            return ensureKeyType(keyInterface, AttributeValueType.INTEGER) as SettingKeyInterface<Int>
        }

        /**
         * check throws IllegalStateException when the declared type differs, for example when an
         * AndroidSettings key is checked against INTEGER.
         */
        fun ensureKeyType(keyInterface: SettingKeyInterface<*>, typeCheck: AttributeValueType): SettingKeyInterface<*> {
            check(keyInterface.type == typeCheck) { "type should be $typeCheck" }
            return keyInterface
        }
    }
}
