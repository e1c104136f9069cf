/*
 * Gives typed access to stored settings. The entry stored under the key's string is cast to the
 * key's type, and getOrDefault uses the key's default when the entry is missing or holds a null
 * value.
 */
package io.dorbenor.shared.utils.extensions

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.SettingApiDTO
import io.dorbenor.shared.domain.setting.SettingKeyInterface
import io.dorbenor.shared.storage.StorageService

fun <Type> StorageService<SettingApiDTO<*>>.getByKey(key: SettingKeyInterface<Type>): Operation<SettingApiDTO<Type>?> =
    get(key.key).map { it as SettingApiDTO<Type>? }

fun <Type> StorageService<SettingApiDTO<*>>.getOrDefault(key: SettingKeyInterface<Type>): Operation<Type> =
    getByKey(key).map { it?.value ?: key.defaultValue }
