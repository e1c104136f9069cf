/*
 * Repository for Setting entities that saves a setting by its fId. A new setting is inserted. A
 * stored one is overwritten only when its default value has changed.
 */
package com.dorbenor.shared.clients.data.repository.misc

import com.dorbenor.shared.clients.data.model.misc.Setting
import com.dorbenor.shared.clients.data.repository.DTOEntityRepository
import com.dorbenor.shared.clients.extensions.copyToRealmOrUpdate
import com.dorbenor.shared.clients.extensions.executeWithResult
import com.dorbenor.shared.clients.extensions.findFirst
import com.dorbenor.shared.clients.extensions.setAsModified
import io.dorbenor.shared.domain.dtos.SettingApiDTO
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.ext.query
import kotlin.reflect.KClass

class SettingRepository(realm: TypedRealm) : DTOEntityRepository<SettingApiDTO<*>, Setting>(realm) {
    override val classType: KClass<Setting>
        get() = Setting::class

    override fun create(): Setting = Setting()

    fun save(setting: Setting): Setting? = realm.executeWithResult {
        // The lookup uses fId, not the primary key, so the match is made on that field.
        val existingSetting = query<Setting>("fId == $0", setting.fId).findFirst()
        if (existingSetting != null) {
            // For example, stored default 5 and incoming 5 leave the row as it is. Incoming 7
            // copies the new data over it and marks it modified.
            if (existingSetting.defaultValue != setting.defaultValue) {
                existingSetting.apply {
                    copyFrom(setting, false)
                    setAsModified()
                }
            }
            existingSetting
        } else {
            // Reached only when no setting with this fId exists.
            copyToRealmOrUpdate(setting)
        }
    }
}
