/*
 * Stores one setting as a Realm object whose value is kept as text in strValue, with typeValue
 * recording how to read it back. Both copyFrom overloads fill the object from an API DTO or from
 * another Setting and mark it unchanged, while toDTO builds a DTO from the parsed value. getValue
 * and setValue handle the conversion between typed values and text, so type must be set before
 * getValue is read.
 */
package com.dorbenor.shared.clients.data.model.misc

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.toDateTime
import com.dorbenor.shared.clients.extensions.toRealmInstant
import com.dorbenor.shared.clients.extensions.value
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.SettingApiDTO
import io.dorbenor.shared.domain.setting.SettingKeyInterface
import io.dorbenor.shared.serialization.ObjectMapper
import io.dorbenor.shared.utils.TimeUtil
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey

open class Setting: RealmObject,
    DTOEntity<SettingApiDTO<*>>,
    SettingKeyInterface<Any?> {

    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()
    override var deleted: Boolean = false
    override var syncStatusValue: String? = null
    override var modified: RealmInstant? = null
    var priority: Int = 0
    // Persisted as the enum name in typeValue; fails if that is missing or unknown
    @Ignore
    override var type: AttributeValueType
        get() = typeValue?.let {
            kotlin.runCatching {
            AttributeValueType.valueOf(it)
        }.getOrNull()
        }!!
        set(value) {
            typeValue = value.value
        }
    var strValue: String? = null
    var typeValue: String? = null

    override fun copyFrom(dto: SettingApiDTO<*>, isNew: Boolean) {
        if (isNew) {
            fId = dto.id
        }
        deleted = dto.deleted
        modified = dto.modified?.toRealmInstant()
        // The row is marked UNCHANGED because its fields now match the DTO it was copied from.
        syncStatusValue = SyncStatus.UNCHANGED.value
        // setValue encodes with dto.type directly, so it does not depend on type being assigned
        // two lines later.
        setValue(dto.type, dto.value)
        priority = dto.priority
        type = dto.type
    }

    fun copyFrom(setting: Setting, isNew: Boolean) {
        if (isNew) {
            fId = setting.fId
        }
        deleted = setting.deleted
        modified = setting.modified
        syncStatusValue = SyncStatus.UNCHANGED.value
        // setting.getValue() parses by the source's own type, and setValue then turns the result
        // back into text.
        setValue(setting.type, setting.getValue())
        priority = setting.priority
        type = setting.type
    }

    override fun toDTO(): SettingApiDTO<*> =
        SettingApiDTO(getValue()!!, type, priority).apply {
            id = fId
            deleted = this@Setting.deleted
            modified = this@Setting.modified?.toDateTime()
        }

    override val key: String get() = fId

    fun getValue(): Any? = strValue?.let {
        when (type) {
            // The parse is strict, so any text other than "true" or "false" throws.
            AttributeValueType.BOOLEAN -> it.toBooleanStrict()
            // Parsing through Double accepts stored text such as "3.0" and truncates "3.7" to 3.
            AttributeValueType.INTEGER -> it.toDouble().toInt()
            AttributeValueType.LONG -> it.toDouble().toLong()
            AttributeValueType.TIME -> TimeUtil.parseTimeString(it)
            AttributeValueType.LIST -> ObjectMapper.fromJson<List<String>>(it)
            AttributeValueType.SET -> ObjectMapper.fromJson<Set<String>>(it)
            else -> it
        }
    }

    fun setValue(type: AttributeValueType?, value: Any?) {
        // A null value clears strValue, which later makes getValue return null.
        strValue = value?.let {
            when (type) {
                // LIST and SET values are stored as JSON so that getValue can read them back with
                // fromJson.
                AttributeValueType.LIST -> ObjectMapper.toJson<List<String>>(value as List<String>)
                AttributeValueType.SET -> ObjectMapper.toJson<Set<String>>(value as Set<String>)
                else -> value.toString()
            }
        }
    }

    /**
     * The defaults are this row's current parsed value and its priority.
     */
    override val defaultValue get() = getValue()

    override val defaultPriority get() = priority
}
